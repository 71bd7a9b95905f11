/*
 * Data binding class for a channel's news list layout. mapBindings fills a 7-slot array, with the
 * root in slot 0 and six views in slots 1 to 6. The private constructor casts the slots into
 * fields, tags the root, and schedules a rebind. The one variable, the presenter, is set through
 * setPresenter or setVariable and only stored. executeBindings writes nothing to the views.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.DataBinderMapperImpl;
import com.app.booster.R;

/**
 * Binds a channel's news list layout (fragment_new_list); every view is looked up once from a fixed
 * slot array, and the one variable is the list's presenter.
 */
public class FragmentNewListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings. Slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.emptyDataIvViewNewsListFragment, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
        sViewsWithIds.put(R.id.loadingAnimView, 5);
        sViewsWithIds.put(R.id.refreshTipView, 6);
    }

    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView emptyDataIvViewNewsListFragment;
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    public final LottieAnimationView loadingAnimView;
    @NonNull
    public final TextView refreshTipView;
    /**
     * Kept only in this field; no binding expression reads it.
     */
    @Nullable
    private NewsPresenter mPresenter;

    public FragmentNewListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentNewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.refreshLayout = (SmartRefreshLayout) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.emptyDataIvViewNewsListFragment = (TextView) bindings[3];
        this.loadingView = (FrameLayout) bindings[4];
        this.loadingAnimView = (LottieAnimationView) bindings[5];
        this.refreshTipView = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The binding of an inflated fragment_new_list, made by the app's binder mapper.
     */
    @NonNull
    public static FragmentNewListBinding bind(@NonNull View view) {
        return (FragmentNewListBinding) new DataBinderMapperImpl().getDataBinder(null, view, R.layout.fragment_new_list);
    }

    /**
     * Stores the presenter without requesting a rebind; null clears it.
     */
    public void setPresenter(@Nullable NewsPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Matches by type, not by variableId, so any id carrying a NewsPresenter is accepted.
        if (variable instanceof NewsPresenter) {
            setPresenter((NewsPresenter) variable);
            return true;
        }
        // Reached for null and for any other type, since instanceof is false for null.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty, so the stored presenter is never pushed into the views.
     */
    @Override
    protected void executeBindings() {
    }
}

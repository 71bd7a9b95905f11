/*
 * Data binding class for the news hub layout. The public constructor asks mapBindings to fill a
 * 20-slot array of views, using the id-to-slot table. The private constructor casts each slot into
 * its field, tags the root, and requests a rebind. bind obtains an instance through the app's
 * binder mapper. The layout has no variables or observed fields, so the binding callbacks do
 * nothing beyond scheduling.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.DataBinderMapperImpl;
import com.app.booster.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the news hub layout (fragment_hot_news); every view is looked up once from a fixed slot
 * array and no variables are bound.
 */
public class FragmentHotNewsBinding extends ViewDataBinding {

    /**
     * Null means the layout contains no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings. Slot 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.statusBar, 1);
        sViewsWithIds.put(R.id.headerLayout, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvSubtitle, 4);
        sViewsWithIds.put(R.id.ivGuideIcon, 5);
        sViewsWithIds.put(R.id.tvGuideTitle, 6);
        sViewsWithIds.put(R.id.tvGuideDesc, 7);
        sViewsWithIds.put(R.id.tvGuideAction, 8);
        sViewsWithIds.put(R.id.cardLayout, 9);
        sViewsWithIds.put(R.id.adContainer, 10);
        sViewsWithIds.put(R.id.clockLayout, 11);
        sViewsWithIds.put(R.id.tvTime, 12);
        sViewsWithIds.put(R.id.tvDate, 13);
        sViewsWithIds.put(R.id.tvWeek, 14);
        sViewsWithIds.put(R.id.ivMore, 15);
        sViewsWithIds.put(R.id.tvExit, 16);
        sViewsWithIds.put(R.id.tabLayout, 17);
        sViewsWithIds.put(R.id.viewPager, 18);
        sViewsWithIds.put(R.id.loadingView, 19);
    }

    @NonNull
    public final View statusBar;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final ImageView ivGuideIcon;
    @NonNull
    public final TextView tvGuideTitle;
    @NonNull
    public final TextView tvGuideDesc;
    @NonNull
    public final TextView tvGuideAction;
    @NonNull
    public final CardView cardLayout;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final RelativeLayout clockLayout;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvWeek;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final TextView tvExit;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final ProgressBar loadingView;

    public FragmentHotNewsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 20 slots: the root in slot 0 plus the 19 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentHotNewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The trailing 0 is the number of observable fields, matching onFieldChange, which never
        // reports a change.
        super(bindingComponent, root, 0);
        this.statusBar = (View) bindings[1];
        this.headerLayout = (LinearLayout) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        this.tvSubtitle = (TextView) bindings[4];
        this.ivGuideIcon = (ImageView) bindings[5];
        this.tvGuideTitle = (TextView) bindings[6];
        this.tvGuideDesc = (TextView) bindings[7];
        this.tvGuideAction = (TextView) bindings[8];
        this.cardLayout = (CardView) bindings[9];
        this.adContainer = (FrameLayout) bindings[10];
        this.clockLayout = (RelativeLayout) bindings[11];
        this.tvTime = (TextView) bindings[12];
        this.tvDate = (TextView) bindings[13];
        this.tvWeek = (TextView) bindings[14];
        this.ivMore = (ImageView) bindings[15];
        this.tvExit = (TextView) bindings[16];
        this.tabLayout = (TabLayout) bindings[17];
        this.viewPager = (ViewPager) bindings[18];
        this.loadingView = (ProgressBar) bindings[19];
        // The root keeps its layout tag until the mapper has checked it; the binding takes its place.
        setRootTag(root);
        // Schedules a rebind; because executeBindings is empty, this updates no views.
        invalidateAll();
    }

    /**
     * The binding of an inflated fragment_hot_news, made by the app's binder mapper.
     */
    @NonNull
    public static FragmentHotNewsBinding bind(@NonNull View view) {
        // The cast relies on the mapper returning this class for the fragment_hot_news layout id;
        // no binding component is passed.
        return (FragmentHotNewsBinding) new DataBinderMapperImpl().getDataBinder(null, view, R.layout.fragment_hot_news);
    }

    @Override
    public void invalidateAll() {
        // Only schedules the empty executeBindings pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since there is no variable state that could be pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever needs a rebind.
        return false;
    }

    /**
     * Empty: all views are plain lookups with no expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
    }
}

/*
 * Data binding class for the featured tab layout. mapBindings fills a 6-slot array, with the root
 * in slot 0 and five rows in slots 1 to 5. The private constructor casts each row into its field
 * and tags the root. inflate goes through DataBindingUtil, which builds this binding for the
 * layout. No variables exist, so invalidation and binding are no-ops.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.booster.R;

/**
 * Binds the featured tab layout (fragment_main_more); no variables are bound.
 */
public class FragmentMainMoreBinding extends ViewDataBinding {
    /**
     * Maps each row id to its slot in the array built by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.more_app_manager, 1);
        sViewsWithIds.put(R.id.more_battery_saver, 2);
        sViewsWithIds.put(R.id.more_similar_image, 3);
        sViewsWithIds.put(R.id.more_image_recovery, 4);
        sViewsWithIds.put(R.id.more_antivirus, 5);
    }

    @NonNull
    public final LinearLayout moreAppManager;
    @NonNull
    public final LinearLayout moreBatterySaver;
    @NonNull
    public final LinearLayout moreSimilarImage;
    @NonNull
    public final LinearLayout moreImageRecovery;
    @NonNull
    public final LinearLayout moreAntivirus;

    public FragmentMainMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five mapped rows.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentMainMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        moreAppManager = (LinearLayout) bindings[1];
        moreBatterySaver = (LinearLayout) bindings[2];
        moreSimilarImage = (LinearLayout) bindings[3];
        moreImageRecovery = (LinearLayout) bindings[4];
        moreAntivirus = (LinearLayout) bindings[5];
        // Unlike the other bindings here, no rebind is requested after construction.
        setRootTag(root);
    }

    @NonNull
    public static FragmentMainMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // DataBindingUtil inflates fragment_main_more and returns the binding registered for that
        // layout, honoring attachToRoot.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_main_more, root, attachToRoot);
    }

    /**
     * Empty, so a call schedules no binding pass.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

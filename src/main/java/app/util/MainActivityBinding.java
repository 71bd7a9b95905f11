/*
 * Connects the main screen's views to the typed fields of the parent binding class. The
 * constructor looks up every view once through mapBindings into a 24-slot array and passes each
 * slot to the parent with a cast. The view in slot 2 is bound on its own through
 * IncludedLayoutBinding. State is one dirty-flag word guarded by the instance lock: invalidateAll
 * sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether
 * it is nonzero. No variables or observed fields take part in binding.
 */
package app.util;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.booster.R;

public class MainActivityBinding  extends ActivityMainBinding
{

    /**
     * Null here means mapBindings gets no included-layout data, which is why slot 2 is bound by
     * hand in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bottom_space, 3);
        sViewsWithIds.put(R.id.br_bottom_bar, 4);
        sViewsWithIds.put(R.id.viewPagerMainActivity, 5);
        sViewsWithIds.put(R.id.drawer_content, 6);
        sViewsWithIds.put(R.id.background_view, 7);
        sViewsWithIds.put(R.id.menu_icon, 8);
        sViewsWithIds.put(R.id.menu_app_name, 9);
        sViewsWithIds.put(R.id.menu_app_version, 10);
        sViewsWithIds.put(R.id.button_top_line, 11);
        sViewsWithIds.put(R.id.horizontal_line, 12);
        sViewsWithIds.put(R.id.vertical_line, 13);
        sViewsWithIds.put(R.id.vertical_line_right, 14);
        sViewsWithIds.put(R.id.free_trash, 15);
        sViewsWithIds.put(R.id.free_trash_unit, 16);
        sViewsWithIds.put(R.id.free_up_tody, 17);
        sViewsWithIds.put(R.id.optimize_time, 18);
        sViewsWithIds.put(R.id.optimize_time_sub_title, 19);
        sViewsWithIds.put(R.id.my_device_status, 20);
        sViewsWithIds.put(R.id.setting_btn, 21);
        sViewsWithIds.put(R.id.feedback_btn, 22);
        sViewsWithIds.put(R.id.about_btn, 23);
    }
    /**
     * Starts at -1, which is nonzero, so a binding counts as pending before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MainActivityBinding(
            @Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // The array size 24 must stay above the highest slot used, 23; adding a view means raising
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private MainActivityBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Argument order must follow the parent constructor's parameters, and each cast must match
        // the view type at that slot or construction fails with ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[23]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[3]
                , (com.app.booster.view.BottomBar) bindings[4]
                , (android.view.View) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.view.View) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.LinearLayout) bindings[21]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[14]
                , (androidx.viewpager.widget.ViewPager) bindings[5]
        );
        this.drawerLayout.setTag(null);
        this.mainContent.setTag(null);
        // If slot 2 holds no view, mboundView2 stays null rather than failing.
        this.mboundView2 = (android.view.View) bindings[2] != null ? app.util.IncludedLayoutBinding.bind((android.view.View) bindings[2]) : null;
        setRootTag(root);
        // invalidate flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 1 marks the binding pending; requestRebind then schedules executeBindings,
            // which clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Holds no variables, so it returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flag is the only work, and it ends the pending
            // state.
            mDirtyFlags = 0;
        }
    }
    @Nullable
    private final app.util.IncludedLayoutBinding mboundView2;
}

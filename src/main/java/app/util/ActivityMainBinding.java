/*
 * Holds final references to the views of the main screen's data-binding layout: the side drawer
 * with its menu header and buttons, the main content with the cleanup and optimisation figures,
 * the bottom bar and the view pager. A concrete subclass locates each view and passes it to the
 * protected constructor, which hands the root view and local field count to ViewDataBinding and
 * stores every view as given. The fields are final, so one binding object stays tied to the single
 * inflated layout it was built from; inflate again to get a new binding.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.view.BottomBar;

/**
 * Views of the main activity layout (activity_main); MainActivityBinding fills them.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout aboutBtn;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final View bottomSpace;
    /**
     * BottomBar is the app's own view type, not a framework widget.
     */
    @NonNull
    public final BottomBar bottomBar;
    @NonNull
    public final View buttonTopLine;
    @NonNull
    public final ConstraintLayout drawerContent;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final LinearLayout feedbackBtn;
    @NonNull
    public final TextView freeTrash;
    @NonNull
    public final TextView freeTrashUnit;
    @NonNull
    public final TextView freeUpTody;
    @NonNull
    public final View horizontalLine;
    @NonNull
    public final ConstraintLayout mainContent;
    @NonNull
    public final TextView menuAppName;
    @NonNull
    public final TextView menuAppVersion;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final LinearLayout myDeviceStatus;
    @NonNull
    public final TextView optimizeTime;
    @NonNull
    public final TextView optimizeTimeSubTitle;
    @NonNull
    public final LinearLayout settingBtn;
    @NonNull
    public final View verticalLine;
    @NonNull
    public final View verticalLineRight;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Parameters follow the field declaration order, which is alphabetical by name. Many share a
     * type such as View, TextView or LinearLayout, so a subclass that swaps two of them still
     * compiles but wires the wrong view to the field.
     */
    protected ActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout aboutBtn, View backgroundView, View bottomSpace, BottomBar bottomBar,
                                  View buttonTopLine, ConstraintLayout drawerContent, DrawerLayout drawerLayout,
                                  LinearLayout feedbackBtn, TextView freeTrash, TextView freeTrashUnit,
                                  TextView freeUpTody, View horizontalLine, ConstraintLayout mainContent,
                                  TextView menuAppName, TextView menuAppVersion, ImageView menuIcon,
                                  LinearLayout myDeviceStatus, TextView optimizeTime, TextView optimizeTimeSubTitle,
                                  LinearLayout settingBtn, View verticalLine, View verticalLineRight,
                                  ViewPager viewPager) {
        // ViewDataBinding's constructor must run before the fields are set; the binding component,
        // root view and local field count go to it unchanged.
        super(bindingComponent, root, localFieldCount);
        this.aboutBtn = aboutBtn;
        this.backgroundView = backgroundView;
        this.bottomSpace = bottomSpace;
        this.bottomBar = bottomBar;
        this.buttonTopLine = buttonTopLine;
        this.drawerContent = drawerContent;
        this.drawerLayout = drawerLayout;
        this.feedbackBtn = feedbackBtn;
        this.freeTrash = freeTrash;
        this.freeTrashUnit = freeTrashUnit;
        this.freeUpTody = freeUpTody;
        this.horizontalLine = horizontalLine;
        this.mainContent = mainContent;
        this.menuAppName = menuAppName;
        this.menuAppVersion = menuAppVersion;
        this.menuIcon = menuIcon;
        this.myDeviceStatus = myDeviceStatus;
        this.optimizeTime = optimizeTime;
        this.optimizeTimeSubTitle = optimizeTimeSubTitle;
        this.settingBtn = settingBtn;
        this.verticalLine = verticalLine;
        this.verticalLineRight = verticalLineRight;
        this.viewPager = viewPager;
    }
}

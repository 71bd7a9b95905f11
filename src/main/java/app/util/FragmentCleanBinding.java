/*
 * Binds the tools tab layout by looking up each required view once in the constructor and keeping
 * the references as public final fields. inflate is the entry point: it inflates the layout,
 * optionally attaches it, and wraps the root. A missing id fails immediately with the resource
 * name. A view of the wrong class fails with a ClassCastException while the binding is built.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/**
 * Views of the tools tab layout (fragment_clean).
 */
public final class FragmentCleanBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView appLockBadge;

    @NonNull
    public final TextView batteryBubble;

    @NonNull
    public final TextView btnClean;

    @NonNull
    public final com.app.booster.view.CleanAnimView cavAnim;

    @NonNull
    public final ConstraintLayout clAppLock;

    @NonNull
    public final ConstraintLayout clAppsManager;

    @NonNull
    public final ConstraintLayout clShortVideoClean;

    @NonNull
    public final ConstraintLayout clWechatClean;

    @NonNull
    public final View cleanBackground;

    @NonNull
    public final TextView coolBubble;

    @NonNull
    public final ImageView drawerMenu;

    @NonNull
    public final ImageView ivBatterySaver;

    @NonNull
    public final ImageView ivNotificationClean;

    @NonNull
    public final ImageView ivPhoneCool;

    @NonNull
    public final ImageView ivVirusKill;

    @NonNull
    public final LinearLayout llBatterySaver;

    @NonNull
    public final LinearLayout llImageRecovery;

    @NonNull
    public final LinearLayout llImageSimilar;

    @NonNull
    public final LinearLayout llNetworkDetect;

    @NonNull
    public final LinearLayout llNotificationClean;

    @NonNull
    public final LinearLayout llPhoneBoost;

    @NonNull
    public final LinearLayout llPhoneCool;

    @NonNull
    public final LinearLayout llVirusKill;

    @NonNull
    public final TextView notificationBubble;

    @NonNull
    public final View notificationPermissionMarker;

    @NonNull
    public final View permissionGuide;

    @NonNull
    public final View permissionGuideTip;

    @NonNull
    public final ImageView permissionTips;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TextView tvBatterySaver;

    @NonNull
    public final TextView tvNotificationClean;

    @NonNull
    public final TextView tvPhoneCool;

    @NonNull
    public final TextView tvVirusKill;

    @NonNull
    public final TextView virusBubble;

    /**
     * Lookups run in a fixed order, but each is independent; any one missing aborts construction
     * before the binding is returned.
     */
    private FragmentCleanBinding(@NonNull View rootView) {
        this.rootView = rootView;
        appLockBadge = find(rootView, R.id.app_lock_badge);
        batteryBubble = find(rootView, R.id.battery_bubble);
        btnClean = find(rootView, R.id.btn_clean);
        cavAnim = find(rootView, R.id.cav_anim);
        clAppLock = find(rootView, R.id.cl_app_lock);
        clAppsManager = find(rootView, R.id.cl_apps_manager);
        clShortVideoClean = find(rootView, R.id.cl_short_video_clean);
        clWechatClean = find(rootView, R.id.cl_wechat_clean);
        cleanBackground = find(rootView, R.id.clean_background);
        coolBubble = find(rootView, R.id.cool_bubble);
        drawerMenu = find(rootView, R.id.drawer_menu);
        ivBatterySaver = find(rootView, R.id.iv_battery_saver);
        ivNotificationClean = find(rootView, R.id.iv_notification_clean);
        ivPhoneCool = find(rootView, R.id.iv_phone_cool);
        ivVirusKill = find(rootView, R.id.iv_virus_kill);
        llBatterySaver = find(rootView, R.id.ll_battery_saver);
        llImageRecovery = find(rootView, R.id.ll_image_recovery);
        llImageSimilar = find(rootView, R.id.ll_image_similar);
        llNetworkDetect = find(rootView, R.id.ll_network_detect);
        llNotificationClean = find(rootView, R.id.ll_notification_clean);
        llPhoneBoost = find(rootView, R.id.ll_phone_boost);
        llPhoneCool = find(rootView, R.id.ll_phone_cool);
        llVirusKill = find(rootView, R.id.ll_virus_kill);
        notificationBubble = find(rootView, R.id.notification_bubble);
        notificationPermissionMarker = find(rootView, R.id.notification_permission_marker);
        permissionGuide = find(rootView, R.id.permission_guide);
        permissionGuideTip = find(rootView, R.id.permission_guide_tip);
        permissionTips = find(rootView, R.id.permission_tips);
        statusBar = find(rootView, R.id.status_bar);
        tvBatterySaver = find(rootView, R.id.tv_battery_saver);
        tvNotificationClean = find(rootView, R.id.tv_notification_clean);
        tvPhoneCool = find(rootView, R.id.tv_phone_cool);
        tvVirusKill = find(rootView, R.id.tv_virus_kill);
        virusBubble = find(rootView, R.id.virus_bubble);
    }

    /**
     * The generic cast is unchecked here; the real type check happens at the field assignment in
     * the constructor.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // Reports the id's resource name, so a layout that drops a required view fails at bind
            // time with a readable message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflated with attach false so the parent's layout params still apply. Attaching is then
        // done by hand, so the binding always wraps the inflated root itself.
        View root = inflater.inflate(R.layout.fragment_clean, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return new FragmentCleanBinding(root);
    }
}

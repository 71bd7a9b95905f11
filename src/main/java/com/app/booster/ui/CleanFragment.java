/*
 * Runs the cleaner home screen: it shows the junk size or state in the central circle, shows
 * warning bubbles on feature tiles, and opens the matching screen when a tile is tapped.
 * onLazyLoad builds the layout once, binds clicks and registers a broadcast receiver for
 * notification counts. onResumeLazy refreshes the junk, cooling, battery and notification state on
 * every resume. Scan callbacks, broadcasts and a delayed hide-tips request go to FragmentHandler
 * on the main looper as message codes, while EventBus trash and virus events update views directly
 * on the main thread. onDestroyView stops the scan, clears queued messages and ends the animators,
 * and onDestroy unregisters the receiver.
 */
package com.app.booster.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAntivirusResultActivity;
import com.app.booster.activity.KuaiYiWFAppManagerActivity;
import com.app.booster.activity.KuaiYiWFBatterySaverActivity;
import com.app.booster.activity.KuaiYiWFCleanActivity;
import com.app.booster.activity.KuaiYiWFCpuCoolActivity;
import com.app.booster.activity.KuaiYiWFLockAppListActivity;
import com.app.booster.activity.KuaiYiWFLockSplashActivity;
import com.app.booster.activity.KuaiYiWFLockVerifyActivity;
import com.app.booster.activity.KuaiYiWFMemBoostActivity;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;
import com.app.booster.activity.KuaiYiWFPermissionActivity;
import com.app.booster.activity.KuaiYiWFPictureBackupActivity;
import com.app.booster.activity.KuaiYiWFScanAntivirusActivity;
import com.app.booster.activity.KuaiYiWFScanAntivirusRiskActivity;
import com.app.booster.activity.KuaiYiWFSecurityScanActivity;
import com.app.booster.activity.KuaiYiWFSimilarImagefilterActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.utils.SettingsPermissionHelper;
import com.shoveller.wxclean.activity.KuaiYiWFShortVideoActivity;
import com.shoveller.wxclean.activity.KuaiYiWFWXCleanActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AppSettings2;
import app.util.RiskItem;
import app.util.FileCategory;
import app.util.ClickGuard;
import app.util.ClickTracker;
import app.util.CommonDialogBuilder;
import org.greenrobot.eventbus.EventBus;
import app.util.FragmentCleanBinding;
import app.util.LocationSettingsHelper;
import app.util.LockConfig;
import app.util.NetworkUtils2;
import app.util.NotificationAccessUtils;
import app.util.BoostNotifications;
import app.util.AppManager;
import app.util.PrefsStore2;
import app.util.PulseAnimator;
import app.util.RiskConfig;
import app.util.ScanListener;
import app.util.ScanManager;
import app.util.JunkScanner;
import app.util.DisplayUtils;
import app.util.SizeFormatter;
import app.util.SpecialPermissionUtils;
import app.util.StringDecoder;
import org.greenrobot.eventbus.Subscribe;
import app.util.TemperatureFormatter;
import app.util.DeviceMonitor;
import org.greenrobot.eventbus.ThreadMode;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.PrefsHelper;
import app.util.TrashEvent;
import app.util.EventReporter;
import app.util.VirusEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CleanFragment extends BaseLazyFragment implements View.OnClickListener, ScanListener {

    /**
     * Message codes that FragmentHandler dispatches on; only MSG_PROGRESS carries data, the
     * notification count in arg1.
     */
    private static final int MSG_PROGRESS = 10001;
    private static final int MSG_SCAN_FINISH = 10002;
    private static final int MSG_SCAN_START = 10003;
    private static final int MSG_HIDE_TIPS = 10004;

    /**
     * Request codes that onRequestPermissionsResult and onActivityResult use to tell results
     * apart; a grant for REQUEST_SIMILAR_PREVIEW or REQUEST_SIMILAR_STORAGE opens the same
     * similar-image screen.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 20001;
    private static final int REQUEST_SIMILAR_PREVIEW = 20002;
    private static final int REQUEST_SIMILAR_SETTINGS = 20003;
    private static final int REQUEST_SIMILAR_STORAGE = 20004;
    private static final int REQUEST_RECOVERY_STORAGE = 20005; // 图片恢复
    private static final int REQUEST_RECOVERY_SETTINGS = 20006; // 图片恢复

    /**
     * Passed to the settings relay by openAppSettings; onActivityResult then checks the permission
     * again and resumes image recovery only when it was granted.
     */
    private static final int REQUEST_PICTURE_BACKUP_PERMISSION = 20007;

    /**
     * Returned from the usage-access settings screen; onActivityResult opens the clean screen
     * whether or not access was granted.
     */
    private static final int REQUEST_USAGE_ACCESS = 20009;

    /**
     * Used as both the key and the value of the extra in openSecurityScan.
     */
    public static final String EXTRA_SECURITY_KEY = StringDecoder.decode("");

    private final PrefsStore2 prefs = PrefsStore2.getInstance();

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Created in onCreateView; methods that can run after the view is gone check getView() == null
     * before they touch it.
     */
    private FragmentCleanBinding binding;
    /**
     * Assigned only when updateCleanStatus starts a scan; onScanFinish reads the total from it,
     * and onDestroyView detaches this listener and stops it.
     */
    private JunkScanner scanTask;
    /**
     * Kept so stopShakeAnimation can end a running shake before a new one starts on the permission
     * icon.
     */
    private ObjectAnimator shakeAnimator;
    private boolean animating;
    /**
     * Started together by animateGradient and cancelled together by cancelAnimators.
     */
    private ValueAnimator colorAnimator;
    private ValueAnimator sizeAnimator;
    private String cleanedSizeText;
    private String cleanedSizeUnit;
    /**
     * Nulled by stopButtonPulse, so startButtonPulse always builds a new instance.
     */
    private PulseAnimator buttonPulse;

    /**
     * Junk total from the latest scan or TrashEvent; zero makes showScanResult show the no-trash
     * text instead of a size.
     */
    private long cleanedSize = 0;
    /**
     * Bound to the main looper, so messages sent from scan callbacks and the receiver run their
     * view updates on the UI thread.
     */
    private FragmentHandler handler = new FragmentHandler(Looper.getMainLooper(), this);

    /**
     * Static, so its value is shared by every instance; while true, opening app lock with a saved
     * password goes through the verify screen first.
     */
    public static AtomicBoolean shouldVerifyLock = new AtomicBoolean(true);


    /**
     * Chooses the target screen: with no saved password the splash screen, with a password and
     * shouldVerifyLock set the verify screen, otherwise the locked-app list directly.
     */
    private void openAppLock() {
        // 上报
        ClickTracker.getInstance().record(StringDecoder.decode(""));
        EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        // 跳转
        String lockPwd = LockConfig.getInstance().getPassword();
        if (TextUtils.isEmpty(lockPwd)) {
            startActivity(new Intent(requireContext(), KuaiYiWFLockSplashActivity.class));
        } else {
            if (shouldVerifyLock.get()) {
                startActivity(new Intent(requireContext(), KuaiYiWFLockVerifyActivity.class));
            } else {
                startActivity(new Intent(requireContext(), KuaiYiWFLockAppListActivity.class));
            }
        }
    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only three request codes are handled here; the other codes end after the super call.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_USAGE_ACCESS) {
            // Matches the API level that requestUsageAccess requires; below it this result does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppManager.hasUsageAccess(getContext())) {
                    EventReporter.reportAndLog(StringDecoder.decode(""));
                } else {
                    // A denial raises the stored count before the report, so the reported value
                    // includes this refusal.
                    AppSettings2.increaseUsageDeniedCount();
                    EventReporter.reportAndLog(StringDecoder.decode("") + AppSettings2.getUsageDeniedCount());
                }
                openCleanActivity();
            }
        } else if (requestCode == REQUEST_SIMILAR_SETTINGS) {
            // The settings round trip gives no grant result, so the permission is checked again
            // here; if it is still denied nothing opens.
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) ==
                    PackageManager.PERMISSION_GRANTED) {
                openSimilarImage();
            }
        } else if (requestCode == REQUEST_PICTURE_BACKUP_PERMISSION) {
            if (ContextCompat.checkSelfPermission(requireContext(), StringDecoder.decode("")) ==
                    PackageManager.PERMISSION_GRANTED) {
                openImageRecovery();
            }
        }
    }

    /**
     * Sends every tile to the single onClick, which tells them apart by view id; it needs binding,
     * so onLazyLoad calls it after the layout is set up.
     */
    private void bindClickListeners() {
        binding.drawerMenu.setOnClickListener(this);
        binding.permissionTips.setOnClickListener(this);
        binding.cavAnim.setOnClickListener(this);
        binding.btnClean.setOnClickListener(this);
        binding.clWechatClean.setOnClickListener(this);
        binding.clShortVideoClean.setOnClickListener(this);
        binding.clAppsManager.setOnClickListener(this);
        binding.llPhoneBoost.setOnClickListener(this);
        binding.llPhoneCool.setOnClickListener(this);
        binding.llBatterySaver.setOnClickListener(this);
        binding.llNotificationClean.setOnClickListener(this);
        binding.llNetworkDetect.setOnClickListener(this);
        binding.llVirusKill.setOnClickListener(this);
        binding.clAppLock.setOnClickListener(this);
        binding.llImageSimilar.setOnClickListener(this);
        binding.llImageRecovery.setOnClickListener(this);
    }

    /**
     * Puts the circle and clean button into one of three states: missing permissions, already
     * cleaned, or not cleaned. In the not-cleaned state, animation true animates a known size or
     * starts a scan when the size is zero.
     */
    private void updateCleanStatus(boolean animation) {

        // Every call queues another hide request 5000 ms later; hidePermissionTips only acts while
        // a guide view is still visible, so extra requests change nothing.
        handler.sendEmptyMessageDelayed(MSG_HIDE_TIPS, 5 * 1000);

        // This stored value goes through SizeFormatter.toPair in the same way as the scan total in
        // showScanResult.
        long size = prefs.getLastLoginTimeC();
        // Without these permissions no size can be shown, so a generic orange prompt appears and
        // no scan starts.
        if (!LocationSettingsHelper.hasPermissions(getContext(), LocationSettingsHelper.PERMISSIONS)) {
            binding.cavAnim.showText(R.string.exist_mass_trash);
            binding.btnClean.setText(R.string.click_clean);
            binding.cleanBackground.setBackgroundColor(colorOf(R.color.color_FF9E30));
            binding.btnClean.setTextColor(colorOf(R.color.color_FF9E30));
        } else if (prefs.isPinnedB()) {
            // 已经清理
            if (isShortVideoRecommended()) {
                // Already cleaned: the button text picks what a tap does in onClick, either the
                // short-video tab or the memory boost screen.
                binding.cavAnim.showText(R.string.cleaned);
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.cavAnim.showText(R.string.cleaned);
                binding.btnClean.setText(R.string.try_to_fluency);
            }
            binding.cleanBackground.setBackgroundColor(colorOf(R.color.color_07B856));
            binding.btnClean.setTextColor(colorOf(R.color.color_07B856));
        } else {
            // 未清理
            Pair<String, String> result = SizeFormatter.toPair(size);
            // The formatted number decides the branch: a pair such as ("0", unit) parses to 0 and,
            // with animation on, starts a new scan; any non-zero number is shown.
            if (0 != Float.parseFloat(result.first)) {
                if (animation) {
                    showCleanAnimation(result);
                } else {
                    binding.cavAnim.showSize(result.first, result.second);
                    binding.btnClean.setText(R.string.clean);
                }
            } else {
                if (animation) {
                    binding.cavAnim.showText(R.string.scanning);
                    // This fragment is the listener, so onScanStart and onScanFinish later drive
                    // the circle through handler messages; the cast gives access to getScanResult
                    // and stop.
                    scanTask = (JunkScanner) ScanManager.getInstance().startScan(this, false, false);
                }
            }
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void updateHomeLayout() {
        // Runs once from onLazyLoad, so this card, the badges and the drawer button are not
        // updated on later resumes.
        refreshPermissionCard();
        startButtonPulse();
        binding.cavAnim.startAnim();

        {
            binding.clAppsManager.setVisibility(View.VISIBLE);

            // -1 means markLastSeen has never run; tapping the app-lock tile calls it, so the
            // badge stays hidden after that.
            if (PrefsStore2.getInstance().getLastSeenTimeA() ==-1) {
                binding.appLockBadge.setVisibility(View.VISIBLE);
            } else {
                binding.appLockBadge.setVisibility(View.GONE);
            }
        }

        updateVirusRisk();

        // The drawer button shows when getIntY is 1, or when getIntY is 2 and getIntZ is 1; any
        // other combination hides it.
        if (AppSettings2.getIntY() == 1 ||
                (AppSettings2.getIntY() == 2 && AppSettings2.getIntZ() == 1)) {
            binding.drawerMenu.setVisibility(View.VISIBLE);
        } else {
            binding.drawerMenu.setVisibility(View.GONE);
        }
    }

    private void openImageRecovery() {
        // 灯塔
        ClickTracker.getInstance().record(StringDecoder.decode(""));
        // A JSON error in the tracking data is swallowed, so the recovery screen still opens.
        try {
            JSONObject param = new JSONObject();
            param.put(StringDecoder.decode(""), StringDecoder.decode(""));
            EventReporter.getInstance(getContext()).sendEvent(StringDecoder.decode(""), param);
        } catch (JSONException e) {
        }
        // 跳转
        startActivity(new Intent(getContext(), KuaiYiWFPictureBackupActivity.class));
    }

    private void openSimilarImage() {
        // 灯塔
        ClickTracker.getInstance().record(StringDecoder.decode(""));
        // 跳转
        Intent intent = new Intent(getActivity(), KuaiYiWFSimilarImagefilterActivity.class);
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        intent.putExtra(StringDecoder.decode(""), ((MainActivity) getActivity()).mIsCompleteClean);
        startActivity(intent);
    }

    private boolean isBatteryLow() {
        BatteryManager batteryManager = (BatteryManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        // Capacity is a percentage; 24 counts as low, 25 does not.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) < 25;
    }

    private boolean isShortVideoRecommended() {
        List<String> appListMv2 = RiskConfig.getNameList().getAppList();
        // All four conditions must hold; an empty app list or the organ config returns false
        // without searching the list.
        boolean shortVideoRecommend = !BoostApplication.shouldUseOrganConfig() && RiskConfig.getNameList().getThreshold() &&
                !appListMv2.isEmpty() && appListMv2.contains(StringDecoder.decode(""));
        return shortVideoRecommend;
    }

    private boolean isHighTemperature() {
        // The temperature is formatted without a unit and parsed back; only values strictly above
        // 40 count, so "40.0" is false and "40.5" is true.
        return Double.parseDouble(TemperatureFormatter.formatNoUnit(getContext(), DeviceMonitor.getInstance().getTemperature())) > 40;
    }

    /**
     * Positive-button handler of the image-recovery dialog; the relay uses
     * REQUEST_PICTURE_BACKUP_PERMISSION, so the result comes back through onActivityResult.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        // 处理跳转设置
        SettingsPermissionHelper.startRelayFromFragment(this, 102, REQUEST_PICTURE_BACKUP_PERMISSION,
                StringDecoder.decode(""));
    }

    private void onColorUpdate(ValueAnimator animation) {
        int color = (Integer) animation.getAnimatedValue();
        // The background and the button text take the same interpolated color on each frame, so
        // they stay in step.
        binding.cleanBackground.setBackgroundColor(color);
        binding.btnClean.setTextColor(color);
    }

    private void onSizeUpdate(Pair<String, String> result, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Reformats the animated float on each frame while the unit stays fixed from
        // result.second.
        String sizeText = String.format(Locale.ENGLISH, StringDecoder.decode(""), value);
        binding.cavAnim.showSize(sizeText, result.second);
    }

    private void registerProgressReceiver() {
        progressReceiver = new ProgressReceiver(handler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        // Registered on the host activity rather than the fragment, so onDestroy must unregister
        // it through requireActivity.
        requireActivity().registerReceiver(progressReceiver, intentFilter);
    }

    private void markGuideShown() {
        Context context = getContext();
        // Reports and calls setHintsOn only while isDebugFlagB is false.
        if (!prefs.isDebugFlagB()) {
            EventReporter.getInstance(context).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            prefs.setHintsOn();
        }
    }

    private void updateNotificationBadge(int count) {
        // Broadcast messages can arrive after the view is gone, so the method returns without
        // touching binding.
        if (getView() == null) {
            return;
        }
        if (count == 0) {
            binding.notificationBubble.setVisibility(View.GONE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(colorOf(R.color.color_333333));
        } else {
            // Counts above 999 use a fixed max string, so 1200 shows that text and 57 is formatted
            // into the number pattern.
            String countText = count > 999
                    ? BoostApplication.getInstance().getString(R.string.home_main_function_notification_number_max)
                    : String.format(BoostApplication.getInstance()
                    .getString(R.string.home_main_function_notification_number), count);
            binding.notificationBubble.setText(countText);
            binding.notificationBubble.setVisibility(View.VISIBLE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(colorOf(R.color.color_F95337));
        }
    }

    private void refreshPermissionCard() {
        // Under the organ config the card is hidden whatever permissions are held; otherwise every
        // listed permission must be granted to hide it.
        if (BoostApplication.shouldUseOrganConfig()) {
            prefs.setPermissionTipsShown(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else if (SpecialPermissionUtils.isGranted()
                && NotificationAccessUtils.isListenerEnabled(BoostApplication.getInstance())
                && PrefsStore2.isPermissionReady()
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireActivity(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            // 权限已全部获取
            prefs.setPermissionTipsShown(false);
            binding.permissionTips.setVisibility(View.GONE);
        } else {
            // The stored flag follows the visible state, and the icon shakes to draw attention.
            binding.permissionTips.setVisibility(View.VISIBLE);
            prefs.setPermissionTipsShown(true);
            startShakeAnimation(binding.permissionTips);
        }
    }

    private void startShakeAnimation(ImageView view) {
        stopShakeAnimation();
        // There are 15 keyframes, so 14 intervals of about 214 ms over 3000 ms; the swing fades
        // from ±30 to 0 by the tenth value, near 1.93 s, then holds still for about 1.07 s.
        shakeAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""),
                0.0F, -30.0F, 30.0F, -20.0F, 20.0F, -10.0F, 10.0F, -5.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F);
        shakeAnimator.setDuration(3000);
        // Three repeats give four runs in all, about 12 s of shaking unless stopShakeAnimation
        // ends it first.
        shakeAnimator.setRepeatCount(3);
        shakeAnimator.start();
    }

    private void animateGradient(Pair<String, String> result, int... colors) {
        // One second per color, so four colors give 4000 ms for both the size count-up and the
        // color change; null or empty input starts nothing.
        if (colors != null && colors.length > 0) {
            // 每种颜色持续一秒
            startSizeAnimation(result, colors.length * 1000);
            startColorAnimation(colors);
        }
    }

    private void updateVirusRisk() {
        // Risk count stored by the virus scan; the display matches onVirusEvent but reads the
        // value saved at layout time.
        int riskCount = PrefsHelper.getInstance().getInt(StringDecoder.decode(""), 0);
        if (riskCount > 0) {
            binding.virusBubble.setVisibility(View.VISIBLE);
            binding.virusBubble.setText(Html.fromHtml(String.format(getResources().getString(R.string.risk_many),
                    String.valueOf(riskCount))));
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(colorOf(R.color.color_F95337));
        } else {
            binding.virusBubble.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(colorOf(R.color.color_333333));
        }
    }

    private void startColorAnimation(int... colors) {
        // Overwrites colorAnimator without cancelling any earlier one; cancelAnimators cancels
        // only the one it still holds.
        colorAnimator = ValueAnimator.ofArgb(colors);
        colorAnimator.addUpdateListener(animation -> onColorUpdate(animation));
        colorAnimator.setDuration(colors.length * 1000);
        // The color changes at an even pace, while the size animator keeps ValueAnimator's default
        // accelerate-decelerate pacing, so the two stay the same length but differ in pace.
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }

    private void startSizeAnimation(Pair<String, String> result, long duration) {
        // Counts from 0 up to the formatted number, for example 0 to 250 with the unit held fixed.
        sizeAnimator = ValueAnimator.ofFloat(0.0F, Float.parseFloat(result.first));
        sizeAnimator.addUpdateListener(animation -> onSizeUpdate(result, animation));
        sizeAnimator.setDuration(duration);
        sizeAnimator.start();
    }

    private void startButtonPulse() {
        // The old pulse is stopped before a new one starts on the button, so two never run at
        // once.
        stopButtonPulse();
        if (buttonPulse == null) {
            buttonPulse = new PulseAnimator();
        }
        buttonPulse.start(binding.btnClean);
    }

    private void updateNotificationState() {
        // Without listener access the tile gets a warning marker instead of a count, so the user
        // is led to grant it.
        if (!NotificationAccessUtils.isListenerEnabled(BoostApplication.getInstance())) {
            // 未开启通知权限
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_marker_notification_clean);
            binding.tvNotificationClean.setTextColor(colorOf(R.color.color_F95337));
            binding.notificationPermissionMarker.setVisibility(View.VISIBLE);
            binding.notificationBubble.setVisibility(View.GONE);
        } else if (prefs.isNotificationBubbleEnabled()) {
            binding.notificationPermissionMarker.setVisibility(View.GONE);
            binding.notificationBubble.setVisibility(View.VISIBLE);
            // The count shown is the size of the stored notification list; updateNotificationBadge
            // applies the zero and over-999 rules.
            updateNotificationBadge(BoostNotifications.getNotifications().size());
        } else {
            binding.notificationPermissionMarker.setVisibility(View.GONE);
            binding.notificationBubble.setVisibility(View.GONE);
            binding.ivNotificationClean.setImageResource(R.drawable.ic_home_notification_clean);
            binding.tvNotificationClean.setTextColor(colorOf(R.color.color_333333));
        }
    }

    private void updateBatteryState() {
        // The bubble shows only if the stored time is not today and the battery is low; tapping
        // the tile while the bubble shows stores now, so it stays hidden for the rest of the day.
        if (TimeUtils.isNotToday(prefs.getBatteryBubbleTime()) && isBatteryLow()) {
            binding.batteryBubble.setVisibility(View.VISIBLE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_marker_battery_saver);
            binding.tvBatterySaver.setTextColor(colorOf(R.color.color_F95337));
        } else {
            binding.batteryBubble.setVisibility(View.GONE);
            binding.ivBatterySaver.setImageResource(R.drawable.ic_home_battery_saver);
            binding.tvBatterySaver.setTextColor(colorOf(R.color.color_333333));
        }
    }

    private void updateCoolState() {
        // The bubble shows only if its stored time is not today and isHighTemperature is true; the
        // text uses the same temperature formatted with its unit.
        if (TimeUtils.isNotToday(prefs.getCoolBubbleTime()) && isHighTemperature()) {
            String temperature = TemperatureFormatter.formatWithUnit(getContext(), DeviceMonitor.getInstance().getTemperature());
            binding.coolBubble.setText(String.format(getResources().getString(R.string.home_bubble_temperature_unit), temperature));
            binding.coolBubble.setVisibility(View.VISIBLE);
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_marker_phone_cool);
            binding.tvPhoneCool.setTextColor(colorOf(R.color.color_F95337));
        } else {
            binding.coolBubble.setVisibility(View.GONE);
            binding.ivPhoneCool.setImageResource(R.drawable.ic_home_phone_cool);
            binding.tvPhoneCool.setTextColor(colorOf(R.color.color_333333));
        }
    }

    private void showCleanAnimation(Pair<String, String> result) {
        // A null pair starts no animation.
        if (result == null) {
            return;
        }
        // 按垃圾大小决定渐变的颜色数量
        if (StringDecoder.decode("").equals(result.second)) {
            animateGradient(result, colorOf(R.color.color_07B856), colorOf(R.color.color_FF9E30),
                    colorOf(R.color.color_FC7734), colorOf(R.color.color_F43A19));
        } else if (StringDecoder.decode("").equals(result.second)) {
            float size = Float.parseFloat(result.first);
            // For the second unit the number sets the count: 0.5 gives two colors over 2 s, 42
            // gives three over 3 s, and 250 gives four over 4 s.
            if (size < 1) {
                animateGradient(result, colorOf(R.color.color_07B856), colorOf(R.color.color_FF9E30));
            } else if (size < 100) {
                animateGradient(result, colorOf(R.color.color_07B856), colorOf(R.color.color_FF9E30),
                        colorOf(R.color.color_FC7734));
            } else {
                animateGradient(result, colorOf(R.color.color_07B856), colorOf(R.color.color_FF9E30),
                        colorOf(R.color.color_FC7734), colorOf(R.color.color_F43A19));
            }
        } else {
            animateGradient(result, colorOf(R.color.color_07B856), colorOf(R.color.color_FF9E30));
        }
    }

    /**
     * Cancels and nulls both animators so no update listener writes to binding after
     * onDestroyView.
     */
    private void cancelAnimators() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
            sizeAnimator = null;
        }
    }

    private int colorOf(@ColorRes int colorRes) {
        // Uses the application context, so colors still resolve when the fragment is detached.
        return ContextCompat.getColor(BoostApplication.getInstance(), colorRes);
    }

    @Override
    public void onLazyLoad() {
        // The order matters: the layout comes first, then the listeners and the receiver, which
        // both depend on binding and the handler.
        super.onLazyLoad();
        // UI 布局
        updateHomeLayout();
        // 点击事件
        bindClickListeners();
        // 监听通知数量
        registerProgressReceiver();
        // 初始化权限引导
        int guideCount = prefs.getGuardCount();
        boolean isGuideShown = prefs.isSoundEnabled();
        long lastPermissionTime = prefs.getPermissionGuideTime();
        // The guide shows only when the guard count is exactly 3, the flag is set, and it was last
        // dismissed on an earlier day.
        if (guideCount == 3 && isGuideShown && TimeUtils.isNotToday(lastPermissionTime)) {
            // 显示权限引导
            binding.permissionGuideTip.setVisibility(View.VISIBLE);
            binding.permissionGuide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        // True lets each resume animate a known size or start a new scan when the stored size is
        // zero.
        updateCleanStatus(true);
        updateCoolState();
        updateBatteryState();
        updateNotificationState();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                         View.OnClickListener
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // A quick repeat tap is dropped before any tracking or navigation.
        if (ClickGuard.isFastClick(v)) {
            return;
        }

        int id = v.getId();

        // Opening the drawer needs MainActivity as the host, since mDrawerLayout belongs to it.
        if (id == R.id.drawer_menu) {
            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            // 打开抽屉
            ((MainActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.START);

        } else if (id == R.id.ll_battery_saver) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            // 更新时间（强制更新）
            if (binding.batteryBubble.getVisibility() == View.VISIBLE) {
                // The time is saved only when the bubble was showing, and that hides the bubble
                // until tomorrow.
                long lastTime = System.currentTimeMillis();
                prefs.setBatteryBubbleTime(lastTime);
            }
            startActivity(new Intent(getContext(), KuaiYiWFBatterySaverActivity.class));

        } else if (id == R.id.ll_phone_cool) {
            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 更新时间（强制更新）
            if (binding.coolBubble.getVisibility() == View.VISIBLE) {
                // Saved only while the cool bubble is showing.
                long lastTime = System.currentTimeMillis();
                prefs.setLastPingTimeC(lastTime);
            }
            startActivity(new Intent(getContext(), KuaiYiWFCpuCoolActivity.class));

        } else if (id == R.id.ll_virus_kill) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            openVirusKill();

        } else if (id == R.id.ll_image_recovery) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            openImageRecovery();

        } else if (id == R.id.ll_network_detect) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // When offline the method shows a toast and returns before the tracking event is sent
            // and before the screen opens.
            if (!NetworkUtils2.isConnected(getContext())) {
                String netWorkConnectException = getContext().getString(R.string.network_connect_exception_tip);
                ToastUtils.show(netWorkConnectException);
                return;
            }
            // 灯塔
            try {
                JSONObject param = new JSONObject();
                param.put(StringDecoder.decode(""), StringDecoder.decode(""));
                EventReporter.getInstance(getContext()).sendEvent(StringDecoder.decode(""), param);
            } catch (JSONException e) {
            }
            // 跳转
            openSecurityScan();

        } else if (id == R.id.ll_phone_boost) {
            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            startActivity(new Intent(getContext(), KuaiYiWFMemBoostActivity.class));

        } else if (id == R.id.ll_image_similar) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            openSimilarImage();

        } else if (id == R.id.ll_notification_clean) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            // 跳转
            openNotificationManager();

        } else if (id == R.id.cl_short_video_clean) {
            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            startActivity(new Intent(getContext(), KuaiYiWFShortVideoActivity.class));

        } else if (id == R.id.cl_wechat_clean) {
            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            startActivity(new Intent(getContext(), KuaiYiWFWXCleanActivity.class));

        } else if (id == R.id.cl_apps_manager) {
            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 跳转
            startActivity(new Intent(getContext(), KuaiYiWFAppManagerActivity.class));

        } else if (id == R.id.cl_app_lock) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));
            // 更新时间（强制更新）
            PrefsStore2.getInstance().markLastSeen();
            // markLastSeen and hiding the badge here keep the view in line with the stored state
            // at once, without a new layout pass.
            binding.appLockBadge.setVisibility(View.GONE);
            // 跳转
            openAppLock();
        } else if (id == R.id.permission_tips) {

            // 上报
            ClickTracker.getInstance().record(StringDecoder.decode(""));
            // 隐藏权限引导
            if (binding.permissionGuide.getVisibility() == View.VISIBLE || binding.permissionGuideTip.getVisibility() == View.VISIBLE) {
                // Dismissing the guide saves the time, the same way hidePermissionTips does; the
                // guide check in onLazyLoad uses a time read through getPermissionGuideTime.
                prefs.setLastLoginTimeB(System.currentTimeMillis());
                binding.permissionGuideTip.setVisibility(View.GONE);
                binding.permissionGuide.setVisibility(View.GONE);
            }

            // 灯塔
            EventReporter.getInstance(getContext()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            // 跳转
            startActivity(new Intent(getActivity(), KuaiYiWFPermissionActivity.class));

        } else if (id == R.id.btn_clean || id == R.id.cav_anim) {
            // 上报
            EventReporter.reportSourceFirst(StringDecoder.decode(""));

            // 跳转逻辑
            CharSequence text = binding.btnClean.getText();
            // The current button text, set by updateCleanStatus or showScanResult, decides the
            // action, so changing those texts changes the routing.
            if (getContext().getString(R.string.try_to_fluency).contentEquals(text)) {
                // 灯塔
                ClickTracker.getInstance().record(StringDecoder.decode(""));
                // 跳转
                startActivity(new Intent(getContext(), KuaiYiWFMemBoostActivity.class));
            } else if (getContext().getString(R.string.home_big_circle_see_tiny_video).contentEquals(text)) {
                // 跳转
                ((MainActivity) requireActivity()).selectAimTab(StringDecoder.decode(""));
            } else {
                // 跳转
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Milliseconds since usage access was last requested; a request made 3 minutes
                    // ago gives 180000, which is below 300000, so the clean screen opens without
                    // asking again.
                    long lastDeniedTime = System.currentTimeMillis() - AppSettings2.getUsageRequestTime();
                    // Access is requested only on API 23 or higher, outside the organ config, when
                    // access is missing, and when more than 5 minutes have passed; every other
                    // path opens the clean screen.
                    if (!BoostApplication.shouldUseOrganConfig()) {
                        if (!AppManager.hasUsageAccess(getContext())) {
                            if (lastDeniedTime > (5 * 60 * 1000)) {
                                requestUsageAccess();
                                // The count rises only when a request is launched, and the report
                                // includes the new count.
                                AppSettings2.increaseUsageRequestCount();
                                EventReporter.reportAndLog(StringDecoder.decode("") + AppSettings2.getUsageRequestCount());
                            } else {
                                openCleanActivity();
                            }
                        } else {
                            openCleanActivity();
                        }
                    } else {
                        openCleanActivity();
                    }
                } else {
                    openCleanActivity();
                }
            }
        }
    }

    /**
     * Runs 5 s after updateCleanStatus through MSG_HIDE_TIPS; the guide and its tip are hidden
     * together and the dismiss time is saved.
     */
    public void hidePermissionTips() {
        if (getView() == null) {
            return;
        }

        // 隐藏权限引导
        if (binding.permissionGuide.getVisibility() == View.VISIBLE || binding.permissionGuideTip.getVisibility() == View.VISIBLE) {
            binding.permissionGuide.setVisibility(View.GONE);
            binding.permissionGuideTip.setVisibility(View.GONE);
            prefs.setLastLoginTimeB(System.currentTimeMillis());
        }
    }

    /**
     * Called from FragmentHandler after a scan and from onTrashEvent; zero shows no trash, and any
     * other size is shown and then animated.
     */
    public void showScanResult() {
        if (getView() == null) {
            return;
        }

        if (cleanedSize == 0) {
            binding.cavAnim.showText(R.string.no_trash);
            if (isShortVideoRecommended()) {
                binding.btnClean.setText(R.string.home_big_circle_see_tiny_video);
            } else {
                binding.btnClean.setText(R.string.try_to_fluency);
            }
        } else {
            // The static size is set first, then showCleanAnimation counts up from zero to that
            // value.
            Pair<String, String> result = SizeFormatter.toPair(cleanedSize);
            binding.cavAnim.showSize(result.first, result.second);
            binding.btnClean.setText(R.string.clean);
            showCleanAnimation(result);
        }
    }

    public void showScanning() {
        if (getView() == null) {
            return;
        }

        // Runs through MSG_SCAN_START when the scan reports that it has started.
        binding.cavAnim.showText(R.string.scanning);
    }

    private void openCleanActivity() {
        // 上报
        ClickTracker.getInstance().record(StringDecoder.decode(""));

        // Every clean-button path that does not go to boost or video ends here, as do the
        // usage-access result and a failed settings launch.
        startActivity(new Intent(getContext(), KuaiYiWFCleanActivity.class));
    }

    private void openVirusKill() {
        // 灯塔
        EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        // Results saved on the same day are reused; otherwise a new antivirus scan opens.
        long lastTime = PrefsHelper.getInstance().getLong(StringDecoder.decode(""), 0);
        boolean isTimeValid = TimeUtils.isSameDay(lastTime, System.currentTimeMillis());
        if (isTimeValid) {
            int riskCount = PrefsHelper.getInstance().getInt(StringDecoder.decode(""), 0);
            // A saved risk count above zero opens the risk list built from stored JSON; zero opens
            // the result screen with its flag set to false.
            if (riskCount > 0) {
                openRiskResults();
            } else {
                Intent intent = new Intent(getContext(), KuaiYiWFAntivirusResultActivity.class);
                intent.putExtra(StringDecoder.decode(""), false);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getContext(), KuaiYiWFScanAntivirusActivity.class);
            startActivity(intent);
        }
    }

    private void openRiskResults() {
        List<RiskItem> dangerApkList = new ArrayList<>();
        List<RiskItem> existApkList = new ArrayList<>();
        // The empty default means a missing stored value makes new JSONObject throw, and the outer
        // catch then ends without opening anything.
        String dangerApkJson = "";
        String existApkJson = "";
        try {
            JSONObject json = new JSONObject(PrefsHelper.getInstance().getString(StringDecoder.decode(""), dangerApkJson));
            dangerApkJson = json.getString(StringDecoder.decode(""));
            existApkJson = json.getString(StringDecoder.decode(""));

            // Both fields empty ends without opening a screen; if only one is empty, building its
            // JSONArray throws and the outer catch ends the same way.
            if (TextUtils.isEmpty(dangerApkJson) && TextUtils.isEmpty(existApkJson)) {
                return;
            }
            JSONArray json_dangerApkList = new JSONArray(dangerApkJson);
            JSONArray json_existApkList = new JSONArray(existApkJson);

            if (json_dangerApkList.length() > 0) {
                for (int i = 0; i < json_dangerApkList.length(); i++) {
                    String apkJsonPath = "";
                    try {
                        // Each entry is parsed on its own, so a bad entry is skipped while the
                        // rest stay; every kept item starts as selected and checked.
                        apkJsonPath = json_dangerApkList.getString(i);
                        RiskItem cleanItem = new RiskItem(apkJsonPath);
                        cleanItem.selected = true;
                        cleanItem.checked = true;
                        dangerApkList.add(cleanItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (json_existApkList.length() > 0) {
                for (int i = 0; i < json_existApkList.length(); i++) {
                    String apkJsonPath = "";
                    try {
                        apkJsonPath = json_existApkList.getString(i);
                        RiskItem cleanItem = new RiskItem(apkJsonPath);
                        cleanItem.selected = true;
                        cleanItem.checked = true;
                        existApkList.add(cleanItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent(getContext(), KuaiYiWFScanAntivirusRiskActivity.class);
            // The casts hold because both lists were created as ArrayList.
            intent.putExtra(StringDecoder.decode(""), (ArrayList<RiskItem>) dangerApkList);
            intent.putExtra(StringDecoder.decode(""), (ArrayList<RiskItem>) existApkList);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openSecurityScan() {
        Intent intent = new Intent(getContext(), KuaiYiWFSecurityScanActivity.class);
        // The same constant is both the key and the value of this extra.
        intent.putExtra(EXTRA_SECURITY_KEY, EXTRA_SECURITY_KEY);
        startActivity(intent);
    }

    private void openNotificationManager() {
        Intent intent = new Intent(getActivity(), KuaiYiWFNotificationManagerActivity.class);
        startActivity(intent);
    }

    public void stopShakeAnimation() {
        if (shakeAnimator != null) {
            // end() jumps to the final keyframe value of 0, so the icon is left at rest rather
            // than mid-swing.
            shakeAnimator.end();
            shakeAnimator = null;
        }
    }

    private void stopButtonPulse() {
        if (buttonPulse != null) {
            buttonPulse.stop();
            buttonPulse = null;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Inflated without attaching to the container, so the fragment manager adds the root view
        // itself.
        binding = FragmentCleanBinding.inflate(inflater, container, false);
        {
            ViewGroup.LayoutParams params = binding.statusBar.getLayoutParams();
            int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
            // The spacer view takes the system status bar height, so the content starts below the
            // bar.
            params.height = statusBarHeight;
        }

        // Registered with the view and unregistered in onDestroyView, because both subscribers
        // write to binding.
        EventBus.getDefault().register(this);

        return binding.getRoot();
    }

    /**
     * Static with a weak reference to the fragment, so queued messages do not keep a destroyed
     * fragment in memory; once it is collected, messages are dropped.
     */
    public static class FragmentHandler extends Handler {

        public WeakReference<CleanFragment> fragmentRef;

        public FragmentHandler(Looper looper, CleanFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CleanFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Unknown codes fall through without effect.
            switch (msg.what) {
                case MSG_PROGRESS:
                    fragment.updateNotificationBadge(msg.arg1);
                    break;
                case MSG_SCAN_FINISH:
                    fragment.showScanResult();
                    break;
                case MSG_SCAN_START:
                    fragment.showScanning();
                    break;
                case MSG_HIDE_TIPS:
                    fragment.hidePermissionTips();
                    break;
            }
        }
    }

    /**
     * Keeps only a weak reference to the handler and turns each matching broadcast into a
     * MSG_PROGRESS message, so the badge is updated on the main looper.
     */
    public class ProgressReceiver extends BroadcastReceiver {

        private final WeakReference<Handler> handlerRef;

        public ProgressReceiver(Handler handler) {
            super();
            this.handlerRef = new WeakReference<Handler>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (StringDecoder.decode("").equals(action)) {

                // A missing count extra defaults to 0, which clears the badge.
                int total = intent.getIntExtra(StringDecoder.decode(""), 0);

                Handler handler = handlerRef.get();
                if (handler == null) {
                    return;
                }

                Message progressMsg = handler.obtainMessage(MSG_PROGRESS);
                progressMsg.arg1 = total;
                handler.sendMessage(progressMsg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (progressReceiver != null) {
            requireActivity().unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops trash and virus events from reaching views that are being torn
        // down.
        EventBus.getDefault().unregister(this);
        if (scanTask != null) {
            // The listener is removed before the task stops; the field is not cleared, so it still
            // points to the stopped task.
            scanTask.removeCallback(this);
            scanTask.stop(true);
        }

        if (handler != null) {
            // A null token removes every queued message, including pending hide-tips and scan
            // results, so none runs against the destroyed view.
            handler.removeCallbacksAndMessages(null);
        }

        stopShakeAnimation();
        stopButtonPulse();
        cancelAnimators();
        binding.cavAnim.stopAnim();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                         权限获取
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 请求被中断时结果为空
        if (grantResults.length == 0) {
            return;
        }
        // A storage grant refreshes the circle, which can now show a size or start a scan.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (LocationSettingsHelper.hasPermissions(getContext(), LocationSettingsHelper.PERMISSIONS)) {
                updateCleanStatus(true);
            }
        } else if (requestCode == REQUEST_SIMILAR_PREVIEW || requestCode == REQUEST_SIMILAR_STORAGE) {
            // 主动授权时回调
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 跳转
                openSimilarImage();
            } else if (requestCode == REQUEST_SIMILAR_STORAGE && !shouldShowRequestPermissionRationale
                    (StringDecoder.decode(""))) {
                // 拒绝 "不再提醒" 弹窗提示
                new CommonDialogBuilder(requireContext())
                        .setTitle(R.string.access_storage_title)
                        .setMessage(R.string.access_storage_go_setting_message)
                        .setPositiveButton(R.string.to_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusal without rationale means the system will not ask again,
                                // so the dialog sends the user to settings;
                                // REQUEST_SIMILAR_SETTINGS brings the result back through
                                // onActivityResult, where the permission is checked again.
                                SettingsPermissionHelper.startRelayFromFragment(CleanFragment.this, 102, REQUEST_SIMILAR_SETTINGS,
                                        StringDecoder.decode(""));
                            }
                        })
                        .setNegativeButton(R.string.no_and_cancel, null)
                        .show();
            }
        } else if (requestCode == REQUEST_RECOVERY_STORAGE || requestCode == REQUEST_RECOVERY_SETTINGS) {

            // 主动授权时回调
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 跳转
                openImageRecovery();
            } else if (requestCode == REQUEST_RECOVERY_SETTINGS && !shouldShowRequestPermissionRationale
                    (StringDecoder.decode(""))) {
                // 拒绝 "不再提醒" 弹窗提示
                new CommonDialogBuilder(requireContext())
                        .setTitle(R.string.access_image_recovery_title)
                        .setMessage(R.string.access_storage_go_setting_message)
                        .setPositiveButton(R.string.to_setting, (dialog, which) -> openAppSettings(dialog, which))
                        .setNegativeButton(R.string.no_and_cancel, null)
                        .show();
            }
        }
    }

    @Override
    public void onScanFinish() {
        // The total is read here on the callback thread, but the views change only when
        // MSG_SCAN_FINISH is handled on the main looper.
        cleanedSize = scanTask.getScanResult().getTotalSize();
        handler.sendEmptyMessage(MSG_SCAN_FINISH);
    }

    @Override
    public void onScanTypeFinish(FileCategory info, long size) {

    }

    @Override
    public void onScanProgressUpdate(String path, int progress, long size) {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onScanStart() {
        // Posts a message rather than changing the view, so the scanning text is set on the main
        // looper.
        handler.sendEmptyMessage(MSG_SCAN_START);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrashEvent(TrashEvent event) {
        // An event that already has a size and needs no scan shows that size at once.
        if (!event.needScan() && event.getSize() > 0) {
            cleanedSize = event.getSize();
            showScanResult();
        }
        // Runs after the result above, so with needScan false any text it sets replaces what
        // showScanResult wrote; with needScan true a zero stored size starts a new scan.
        updateCleanStatus(event.needScan());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirusEvent(VirusEvent event) {
        // The same display rules as updateVirusRisk; the count comes from prefs at event time, not
        // from the event.
        if (event.hasRisk()) {
            binding.virusBubble.setVisibility(View.VISIBLE);
            int k = PrefsHelper.getInstance().getInt(StringDecoder.decode(""), 0);
            String riskTxt = String.format(getResources().getString(R.string.risk_many), String.valueOf(k));
            binding.virusBubble.setText(Html.fromHtml(riskTxt));
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_marker_virus_kill);
            binding.tvVirusKill.setTextColor(colorOf(R.color.color_F95337));
        } else {
            binding.virusBubble.setVisibility(View.GONE);
            binding.ivVirusKill.setImageResource(R.drawable.ic_home_virus_kill);
            binding.tvVirusKill.setTextColor(colorOf(R.color.color_333333));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestUsageAccess() {
        try {
            // Opens the settings screen for this package; the result comes back with
            // REQUEST_USAGE_ACCESS.
            Intent intent = new Intent(StringDecoder.decode(""));
            String pkg = getContext().getPackageName();
            intent.setData(Uri.parse(StringDecoder.decode("") + pkg));
            startActivityForResult(intent, REQUEST_USAGE_ACCESS);

            long lastShowTime = System.currentTimeMillis();
            // The time is saved only after the launch succeeds, and it starts the 5-minute wait
            // that onClick checks.
            AppSettings2.setUsageRequestTime(lastShowTime);
        } catch (Exception e) {
            e.printStackTrace();
            // If the settings screen cannot open, the clean screen opens instead, so the tap still
            // leads somewhere.
            openCleanActivity();
        }
    }

    /**
     * Set by registerProgressReceiver and nulled after unregistering in onDestroy.
     */
    private ProgressReceiver progressReceiver;

}

/*
 * Runs a Wi-Fi security check screen and hands its outcome to a result activity. onCreate binds
 * the speed test service, builds the views, checks connectivity and creates the ScanTask, then
 * registers a receiver for in-app progress broadcasts. The scan itself starts from a one-shot
 * pre-draw listener once the loading animation is about to draw. Step results, the broadcast
 * handlers and the network receiver all write to shared fields such as scanState, wifiName and
 * resultCode. navigateToResult packs these fields into an intent, opens the result screen and
 * finishes, and the resultSent flag limits this to a single run.
 */
package com.app.booster.ui.wifi.security;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFSecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.util.AdConfigKeys;
import app.util.AdLoader;
import app.util.CheckingListController;
import app.util.CleanHelper;
import app.util.DialogFactory;
import app.util.DialogConfig;
import app.util.FunctionEntry;
import app.util.ModulesController;
import app.util.NetworkUtils2;
import app.util.RiskConfig;
import app.util.ScanState;
import app.util.ScanTask;
import app.util.ScanTaskFactory;
import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityScanActivity extends BaseActivity {

    public static final String EXTRA_KEY_FRAME = StringDecoder.decode("");

    /**
     * This receiver is registered in initNetworkCheck and unregistered in onDestroy.
     */
    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver actionReceiver;
    /**
     * This handler is created in initNetworkCheck on the main thread, and the action receiver uses
     * it to delay navigation.
     */
    private Handler handler;
    private TextView speedText;
    private TextView unitText;
    private View scannerView;
    private View dashboardView;
    private ViewGroup modulesGroup;
    private CheckingListController checkingController;
    private ModulesController modulesController;
    public LottieAnimationView loadingAnimation;
    private ProcessPoints processPoints1;
    private ProcessPoints processPoints2;
    public SpeedTestService speedTestService;
    private ServiceConnection speedTestConnection;

    /**
     * The scan state stays null until showSafeState sets Safe or a failure path sets Unavailable,
     * and navigateToResult reads its key.
     */
    private ScanState scanState;
    private String statusSummary;
    private String statusDetail;
    private String wifiName;
    private String wifiTitle;
    private long scanDuration;
    private long detectTime;

    private ScanTask scanTask;
    private String networkName;
    /**
     * This one-shot flag makes navigateToResult ignore every call after the first.
     */
    private boolean resultSent;
    private int resultCode;
    private String extraInfo;
    private String extraDetail;

    /**
     * This stays OUTER_FUNC unless the launching intent carries a different entry name.
     */
    private FunctionEntry entryPoint = FunctionEntry.OUTER_FUNC;

    public SecurityScanActivity() {
        // The connection and the action receiver are created once per instance, so the same
        // objects can be unbound and unregistered in onDestroy.
        this.speedTestConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                // The cast to LocalBinder only works when the service runs in the same process.
                SecurityScanActivity.this.speedTestService = ((SpeedTestService.LocalBinder) service).getSpeedTestService();
                final SpeedTestService speedTestService = SecurityScanActivity.this.speedTestService;
                if (speedTestService != null) {
                    // The latency test starts as soon as the binding completes, without waiting
                    // for the scan.
                    speedTestService.startLatencyTest();
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName name) {
            }
        };
        this.actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                // The step 6 check has begun, so the module cards are reset before its result
                // arrives.
                if (action.equals(StringDecoder.decode(""))) {
                    SecurityScanActivity.this.checkingController.startStep(6);
                    SecurityScanActivity.this.modulesController.reset();
                } else if (action.equals(StringDecoder.decode("")) || action.equals(StringDecoder.decode(""))) {
                    SecurityScanActivity.this.speedText.setText(intent.getStringExtra(StringDecoder.decode("")));
                    SecurityScanActivity.this.unitText.setText(intent.getStringExtra(StringDecoder.decode("")));
                } else if (action.equals(StringDecoder.decode(""))) {
                    // Losing the network during the test ends the scan as Unavailable.
                    SecurityScanActivity.setScanState(SecurityScanActivity.this, ScanState.Unavailable);
                    SecurityScanActivity.this.navigateToResult();
                } else if (action.equals(StringDecoder.decode(""))) {
                    // The network name and summary are kept in fields so that navigateToResult can
                    // forward them later.
                    SecurityScanActivity.this.wifiName = intent.getStringExtra(StringDecoder.decode(""));
                    SecurityScanActivity.this.statusSummary = intent.getStringExtra(StringDecoder.decode(""));
                    SecurityScanActivity.this.speedText.setText(SecurityScanActivity.this.wifiName);
                    SecurityScanActivity.this.unitText.setText(SecurityScanActivity.this.statusSummary);
                    SecurityScanActivity.this.scanDuration = intent.getLongExtra(StringDecoder.decode(""), 0L);
                    // This marks step 6 as passed and swaps the loading animation to a new asset
                    // before replaying it.
                    SecurityScanActivity.this.checkingController.updateStep(6, true);
                    SecurityScanActivity.this.modulesController.showConnected(SecurityScanActivity.this.wifiName, SecurityScanActivity.this.statusSummary);
                    SecurityScanActivity.this.processPoints2.startAnimation(600L);
                    SecurityScanActivity.this.loadingAnimation.setAnimation(StringDecoder.decode(""));
                    SecurityScanActivity.this.loadingAnimation.setImageAssetsFolder(StringDecoder.decode(""));
                    SecurityScanActivity.this.loadingAnimation.playAnimation();
                } else if (action.equals(StringDecoder.decode(""))) {
                    // These values are only stored here; they reach the result screen as intent
                    // extras.
                    SecurityScanActivity.this.resultCode = intent.getIntExtra(StringDecoder.decode(""), 0);
                    SecurityScanActivity.this.extraInfo = intent.getStringExtra(StringDecoder.decode(""));
                    SecurityScanActivity.this.extraDetail = intent.getStringExtra(StringDecoder.decode(""));
                } else if (action.equals(StringDecoder.decode(""))) {
                    SecurityScanActivity.this.wifiTitle = intent.getStringExtra(StringDecoder.decode(""));
                    SecurityScanActivity.this.statusDetail = intent.getStringExtra(StringDecoder.decode(""));
                    SecurityScanActivity.this.speedText.setText(SecurityScanActivity.this.wifiTitle);
                    SecurityScanActivity.this.unitText.setText(SecurityScanActivity.this.statusDetail);
                    SecurityScanActivity.this.detectTime = intent.getLongExtra(StringDecoder.decode(""), 0L);
                    // This marks step 7 as passed, then opens the result screen after 500 ms,
                    // which leaves the failed state visible briefly.
                    SecurityScanActivity.this.checkingController.updateStep(7, true);
                    SecurityScanActivity.this.modulesController.showFailed(SecurityScanActivity.this.wifiTitle, SecurityScanActivity.this.statusDetail);
                    SecurityScanActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SecurityScanActivity.this.navigateToResult();
                        }
                    }, 500L);
                } else if (action.equals(StringDecoder.decode(""))) {
                    // Step 7 has started, so the module progress is hidden.
                    SecurityScanActivity.this.checkingController.startStep(7);
                    SecurityScanActivity.this.modulesController.hideProgress();
                }
            }
        };
    }

    /**
     * Creates the network receiver and the handler, and creates the scan task when there is a
     * connection. Without a connection it marks the scan Unavailable and leaves at once, so
     * scanTask stays null.
     */
    private void initNetworkCheck() {
        AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        // The network name is captured now, so the analytics event reports the network the scan
        // started on.
        this.networkName = NetworkUtils2.getNetworkName(this);
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // This receiver only acts when the network is lost; broadcasts that find a
                // connection are ignored.
                if (!NetworkUtils2.isNetworkConnected(context)) {
                    SecurityScanActivity.setScanState(SecurityScanActivity.this, ScanState.Unavailable);
                    SecurityScanActivity.this.navigateToResult();
                }
            }
        };
        this.registerReceiver(this.networkReceiver, new IntentFilter(StringDecoder.decode("")));
        this.handler = new Handler();
        if (NetworkUtils2.isNetworkConnected(this)) {
            // The scan task is built from the current connection info, and its step count then
            // fixes the listener's totalSteps.
            this.scanTask = ScanTaskFactory.create(NetworkUtils2.getConnectionInfo(this));
            return;
        }
        this.scanState = ScanState.Unavailable;
        this.navigateToResult();
    }

    /**
     * Looks up the views and creates the controllers. It also arms the listener that starts the
     * scan.
     */
    private void initViews() {
        this.scannerView = this.findViewById(R.id.scanner);
        final View dashboard = this.findViewById(R.id.dashboard);
        this.dashboardView = dashboard;
        // The speed and unit labels are looked up inside the dashboard, not across the whole
        // window.
        this.speedText = dashboard.findViewById(R.id.speed);
        this.unitText = this.dashboardView.findViewById(R.id.unit);
        this.checkingController = new CheckingListController(this.findViewById(R.id.checking_list));
        this.modulesGroup = (ViewGroup) this.findViewById(R.id.modules);
        this.modulesController = new ModulesController(this.modulesGroup);
        // The modules group gets a transition name and is marked as a transition group, so it
        // moves as one unit in a shared-element transition.
        this.modulesGroup.setTransitionName(StringDecoder.decode(""));
        this.modulesGroup.setTransitionGroup(true);
        this.processPoints1 = (ProcessPoints) this.findViewById(R.id.process_points1);
        this.processPoints2 = (ProcessPoints) this.findViewById(R.id.process_points2);
        this.loadingAnimation = (LottieAnimationView) this.findViewById(R.id.lav_load);
        // The pre-draw listener removes itself first, so showSafeState runs only once, on the
        // first frame that draws the animation view. Returning true lets that frame draw.
        this.loadingAnimation.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                SecurityScanActivity.this.loadingAnimation.getViewTreeObserver().removeOnPreDrawListener(this);
                SecurityScanActivity.this.showSafeState();
                return true;
            }
        });
    }

    private void onBackClicked(final View view) {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user has to confirm in the dialog.
        this.showExitHintDialog();
    }

    /**
     * Cancels the scan task and any running speed tests, records an exit event and closes the
     * screen. The scan task must be non-null here.
     */
    private void onExitConfirmed() throws Exception {
        this.scanTask.cancel();
        final SpeedTestService speedTestService = this.speedTestService;
        if (speedTestService != null) {
            speedTestService.cancelTests();
        }
        EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        this.finish();
    }

    public void showExitHintDialog() {
        final DialogConfig dialogBuilder = new DialogConfig();
        dialogBuilder.setContext(this);
        dialogBuilder.setTitle(this.getResources().getString(R.string.exit_hint_title));
        dialogBuilder.setMessage(this.getResources().getString(R.string.exit_hint_desc));
        dialogBuilder.setPositiveText(this.getResources().getString(R.string.exit_hint_stop));
        dialogBuilder.setNegativeText(this.getResources().getString(R.string.exit_hint_goon));
        // Only the positive "stop" button ends the scan, through onExitConfirmed.
        dialogBuilder.setPositiveAction(this::onExitConfirmed);
        dialogBuilder.setNegativeAction(null);
        DialogFactory.create(dialogBuilder).show();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_security_scan);
        this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.color_0758FF));
        this.findViewById(R.id.back_btn).setOnClickListener(v -> onBackClicked(v));
        ((TextView) this.findViewById(R.id.title_text)).setText(R.string.network_detect);
        final Intent intent = this.getIntent();
        if (intent != null) {
            final String stringExtra = intent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(stringExtra)) {
                // valueOf throws IllegalArgumentException when the extra is not an exact
                // FunctionEntry constant name.
                this.entryPoint = FunctionEntry.valueOf(stringExtra);
            }
        }
        // Flag 1 is BIND_AUTO_CREATE, which creates the service if it is not already running.
        this.bindService(new Intent(this, SpeedTestService.class), this.speedTestConnection, 1);
        this.initViews();
        // initNetworkCheck runs before the first draw, so scanTask is set by the time the pre-draw
        // listener calls showSafeState.
        this.initNetworkCheck();
        if (CleanHelper.isBoostRequired(BoostApplication.getInstance())) {
            // The boost flag is cleared before the broadcast is sent, so the boost request fires
            // only once.
            CleanHelper.setBoostRequired(this, false);
            final Intent accelerateBoostIntent = new Intent(this, SceneReceiver.class);
            accelerateBoostIntent.setAction(StringDecoder.decode(""));
            accelerateBoostIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            this.sendBroadcast(accelerateBoostIntent);
        }
        if (!BoostApplication.shouldUseOrganConfig() && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
            AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.actionReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered unconditionally, which requires that onCreate registered
        // them.
        this.unregisterReceiver(this.networkReceiver);
        this.unregisterReceiver(this.actionReceiver);
        this.unbindService(this.speedTestConnection);
        // scanTask is null when there was no connection at startup.
        if (this.scanTask != null) {
            this.scanTask.cancel();
        }
        super.onDestroy();
    }

    private void showSafeState() {
        ((LottieAnimationView) this.findViewById(R.id.lav_detect)).playAnimation();
        // Safe is the default outcome, and failing steps or broadcasts overwrite it later.
        this.scanState = ScanState.Safe;
        this.startScanTask();
        // The finish delay allows 500 ms per step plus 500 ms; for example, 4 steps gives 4 × 500
        // + 500 = 2500 ms.
        this.modulesController.scheduleFinish(this.scanTask.getStepCount() * 500 + 500);
    }

    private void startScanTask() {
        // The callback is set before start so that no step event is missed. The listener also
        // reads the step count when it is created.
        this.scanTask.setCallback(new SecurityScanActivity$ScanStepListener(this));
        this.scanTask.start();
    }

    private void navigateToResult() {
        // Navigation can be triggered by network loss, a failure broadcast, a failed step 1 or a
        // delayed post, and this check keeps only the first.
        if (this.resultSent) {
            return;
        }
        this.resultSent = true;
        final int[] outLocation = new int[2];
        // The modules group's position in the window is read so that its y value can be passed to
        // the result screen.
        this.findViewById(R.id.modules).getLocationInWindow(outLocation);
        try {
            final JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), this.networkName);
            json.put(StringDecoder.decode(""), this.scanState.key);
            // A JSONException only skips the analytics event; navigation still goes ahead.
            EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), json.toString());
        } catch (JSONException ignore) {}
        final Intent intent = new Intent(this, KuaiYiWFSecurityResultActivity.class);
        // scanState must be non-null here, because its key is read without a check.
        intent.putExtra(StringDecoder.decode(""), this.scanState.key);
        intent.putExtra(StringDecoder.decode(""), this.wifiName);
        intent.putExtra(StringDecoder.decode(""), this.wifiTitle);
        intent.putExtra(StringDecoder.decode(""), this.statusSummary);
        intent.putExtra(StringDecoder.decode(""), this.statusDetail);
        intent.putExtra(StringDecoder.decode(""), outLocation[1]);
        intent.putExtra(StringDecoder.decode(""), this.scanDuration);
        intent.putExtra(StringDecoder.decode(""), this.detectTime);
        // The entry point is passed by name, which matches the valueOf parsing in onCreate.
        intent.putExtra(StringDecoder.decode(""), this.entryPoint.name());
        intent.putExtra(StringDecoder.decode(""), this.resultCode);
        intent.putExtra(StringDecoder.decode(""), this.extraInfo);
        intent.putExtra(StringDecoder.decode(""), this.extraDetail);
        this.findViewById(R.id.rootViewGroup);
        this.startActivity(intent);
        // Finishing here keeps the scanner out of the back stack after the result screen opens.
        this.finish();
    }

    // Static accessors used by the scan step listener classes.
    public static void openResult(SecurityScanActivity activity) {
        // This goes through the resultSent guard, so repeated calls have no further effect.
        activity.navigateToResult();
    }

    public static TextView getSpeedText(SecurityScanActivity activity) {
        return activity.speedText;
    }

    public static TextView getUnitText(SecurityScanActivity activity) {
        return activity.unitText;
    }

    public static String getWifiName(SecurityScanActivity activity) {
        return activity.wifiName;
    }

    /**
     * Each setter returns the value it assigned.
     */
    public static String setWifiName(SecurityScanActivity activity, String wifiName) {
        activity.wifiName = wifiName;
        return wifiName;
    }

    public static String getStatusSummary(SecurityScanActivity activity) {
        return activity.statusSummary;
    }

    public static String setStatusSummary(SecurityScanActivity activity, String statusSummary) {
        activity.statusSummary = statusSummary;
        return statusSummary;
    }

    public static long setScanDuration(SecurityScanActivity activity, long scanDuration) {
        activity.scanDuration = scanDuration;
        return scanDuration;
    }

    public static int setResultCode(SecurityScanActivity activity, int resultCode) {
        activity.resultCode = resultCode;
        return resultCode;
    }

    public static CheckingListController getCheckingController(SecurityScanActivity activity) {
        return activity.checkingController;
    }

    public static String setExtraInfo(SecurityScanActivity activity, String extraInfo) {
        activity.extraInfo = extraInfo;
        return extraInfo;
    }

    public static ModulesController getModulesController(SecurityScanActivity activity) {
        return activity.modulesController;
    }

    public static ProcessPoints getProcessPoints2(SecurityScanActivity activity) {
        return activity.processPoints2;
    }

    public static String getWifiTitle(SecurityScanActivity activity) {
        return activity.wifiTitle;
    }

    public static String setWifiTitle(SecurityScanActivity activity, String wifiTitle) {
        activity.wifiTitle = wifiTitle;
        return wifiTitle;
    }

    public static String getStatusDetail(SecurityScanActivity activity) {
        return activity.statusDetail;
    }

    public static String setStatusDetail(SecurityScanActivity activity, String statusDetail) {
        activity.statusDetail = statusDetail;
        return statusDetail;
    }

    public static long setDetectTime(SecurityScanActivity activity, long detectTime) {
        activity.detectTime = detectTime;
        return detectTime;
    }

    public static Handler getHandler(SecurityScanActivity activity) {
        return activity.handler;
    }

    /**
     * Each call plays the detect animation, sets the state to Safe, starts the scan task and
     * schedules the modules to finish.
     */
    public static void startDetection(SecurityScanActivity activity) {
        activity.showSafeState();
    }

    public static ScanTask getScanTask(SecurityScanActivity activity) {
        return activity.scanTask;
    }

    public static ProcessPoints getProcessPoints1(SecurityScanActivity activity) {
        return activity.processPoints1;
    }

    public static View getScannerView(SecurityScanActivity activity) {
        return activity.scannerView;
    }

    public static String setExtraDetail(SecurityScanActivity activity, String extraDetail) {
        activity.extraDetail = extraDetail;
        return extraDetail;
    }

    public static View getDashboardView(SecurityScanActivity activity) {
        return activity.dashboardView;
    }

    public static ScanState getScanState(SecurityScanActivity activity) {
        return activity.scanState;
    }

    /**
     * The new state is returned as given, so callers can use the assignment inside an expression.
     */
    public static ScanState setScanState(SecurityScanActivity activity, ScanState scanState) {
        activity.scanState = scanState;
        return scanState;
    }
}

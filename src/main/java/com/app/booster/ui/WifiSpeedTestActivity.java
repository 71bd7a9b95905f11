/*
 * Drives a network speed test screen that binds to SpeedTestService, listens for its progress
 * broadcasts and mirrors them on a dashboard, a checking list and a modules panel. onCreate binds
 * the service, builds the views, checks connectivity and registers both receivers. Once the
 * service is bound it starts a latency test, and 600 ms after the views are built a ping is
 * requested. The speed test receiver maps each broadcast action to a step and stores the download,
 * upload, server and timing values in fields. openResultPage hands those fields to the result
 * activity, and it runs at most once whether it is triggered by connection loss, an unavailable
 * report or a finished upload.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFSecurityResultActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.security.ProcessPoints;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.util.AdConfigKeys;
import app.util.AdLoader;
import app.util.CheckingListController;
import app.util.CleanHelper;
import app.util.DialogFactory;
import app.util.DialogConfig;
import app.util.FunctionEntry;
import app.util.ModulesController;
import app.util.ScanState;
import app.util.NetworkUtils2;
import app.util.RiskConfig;
import app.util.ScanTask;
import app.util.ScanTaskFactory;
import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static accessors below take the activity explicitly. The anonymous receivers call them to
 * read and write its private fields, and each setter returns the value it stored.
 */
public class WifiSpeedTestActivity extends BaseActivity {
   private View dashboard;
   private TextView speedText;
   private TextView unitText;
   /**
    * Connectivity receiver created in initNetwork. It sends the screen to the result page as soon
    * as the device reports no connection, at any point until onDestroy unregisters it.
    */
   private BroadcastReceiver networkReceiver;
   /**
    * Turns the speed test's progress broadcasts into UI updates. It is registered at the end of
    * onCreate for the eight actions added to the filter there, and unregistered in onDestroy.
    */
   private BroadcastReceiver speedTestReceiver = new BroadcastReceiver() {
      // Runs through the UI handler half a second after the upload result arrives, so the final
      // numbers stay visible briefly before the result page replaces this screen.
      private void showResult() {
        WifiSpeedTestActivity.showResultPage(WifiSpeedTestActivity.this);
      }

      public void onReceive(Context context, Intent intent) {
         if(intent != null) {
            String action = intent.getAction();
            // Map the received action to the speed test step it reports
            int step = -1;
            // Dispatches on the action's hash and then confirms with equals, so a different action
            // that shares a hash is not taken for a step. An action that matches no case leaves
            // step at -1 and falls through to the default, which does nothing.
            switch (action.hashCode()) {
               case -2033456420:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 6;
                  }
                  break;
               case -1559405323:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 4;
                  }
                  break;
               case -1540995514:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 2;
                  }
                  break;
               case -1082934961:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 5;
                  }
                  break;
               case -876180755:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 3;
                  }
                  break;
               case -802594241:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 0;
                  }
                  break;
               case -135408100:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 1;
                  }
                  break;
               case 1401350216:
                  if(action.equals(StringDecoder.decode(""))) {
                     step = 7;
                  }
                  break;
               default:
                  break;
            }

            switch (step) {
             case 0:
                 // Step 0 only records the server level, name and host for the result page.
                 // Missing extras leave 0 or null.
                 setSpeedLevel(WifiSpeedTestActivity.this, intent.getIntExtra(StringDecoder.decode(""), 0));
                 setServerName(WifiSpeedTestActivity.this, intent.getStringExtra(StringDecoder.decode("")));
                 setServerHost(WifiSpeedTestActivity.this, intent.getStringExtra(StringDecoder.decode("")));
               break;
            case 1:
                // Step 1 marks the network Unavailable before opening the result page, so the
                // event logged by openResultPage carries that status.
                setNetworkStatus(WifiSpeedTestActivity.this, ScanState.Unavailable);
                showResultPage(WifiSpeedTestActivity.this);
               break;
            case 2:
            case 3:
                // Steps 2 and 3 only refresh the live dashboard reading and do not store it. The
                // result page therefore receives only the final download and upload values.
                getSpeedText(WifiSpeedTestActivity.this).setText(intent.getStringExtra(StringDecoder.decode("")));
                getUnitText(WifiSpeedTestActivity.this).setText(intent.getStringExtra(StringDecoder.decode("")));
               break;
            case 4:
                // Step 4 stores the final download speed and unit before showing them, because
                // openResultPage later sends these fields rather than the text views.
                setDownloadSpeed(WifiSpeedTestActivity.this, intent.getStringExtra(StringDecoder.decode("")));
                setDownloadUnit(WifiSpeedTestActivity.this, intent.getStringExtra(StringDecoder.decode("")));
                getSpeedText(WifiSpeedTestActivity.this).setText(getDownloadSpeed(WifiSpeedTestActivity.this));
                getUnitText(WifiSpeedTestActivity.this).setText(getDownloadUnit(WifiSpeedTestActivity.this));
                setTestDuration(WifiSpeedTestActivity.this, intent.getLongExtra(StringDecoder.decode(""), 0L));
               // Checking-list row 6 is started by step 5 and completed here with the download
               // result. Row 7 follows the same pattern, started by step 7 and completed by step
               // 6.
               getCheckingList(WifiSpeedTestActivity.this).updateStep(6, true);
               getModulesController(WifiSpeedTestActivity.this).showConnected(getDownloadSpeed(WifiSpeedTestActivity.this), getDownloadUnit(WifiSpeedTestActivity.this));
               // The second progress-dots view and a new Lottie asset start here; the first dots
               // were started in initViews.
               getProcessPoints2(WifiSpeedTestActivity.this).startAnimation(600L);
               WifiSpeedTestActivity.this.loadingAnimation.setAnimation(StringDecoder.decode(""));
               WifiSpeedTestActivity.this.loadingAnimation.setImageAssetsFolder(StringDecoder.decode(""));
               WifiSpeedTestActivity.this.loadingAnimation.playAnimation();
               break;
            case 5:
                getCheckingList(WifiSpeedTestActivity.this).startStep(6);
               getModulesController(WifiSpeedTestActivity.this).reset();
               break;
            case 6:
                // Step 6 records the final upload values and the total time, which are the last
                // data the result page needs, and then schedules the page.
                setUploadSpeed(WifiSpeedTestActivity.this, intent.getStringExtra(StringDecoder.decode("")));
                setUploadUnit(WifiSpeedTestActivity.this, intent.getStringExtra(StringDecoder.decode("")));
                getSpeedText(WifiSpeedTestActivity.this).setText(getUploadSpeed(WifiSpeedTestActivity.this));
                getUnitText(WifiSpeedTestActivity.this).setText(getUploadUnit(WifiSpeedTestActivity.this));
                setTotalTime(WifiSpeedTestActivity.this, intent.getLongExtra(StringDecoder.decode(""), 0L));
                getCheckingList(WifiSpeedTestActivity.this).updateStep(7, true);
                getModulesController(WifiSpeedTestActivity.this).showFailed(getUploadSpeed(WifiSpeedTestActivity.this), getUploadUnit(WifiSpeedTestActivity.this));
                // uiHandler is created in initNetwork, which onCreate runs before registering this
                // receiver, so it is set by the time any broadcast arrives.
                getUiHandler(WifiSpeedTestActivity.this).postDelayed(() -> showResult(), 500L);
               break;
            case 7:
                getCheckingList(WifiSpeedTestActivity.this).startStep(7);
               getModulesController(WifiSpeedTestActivity.this).hideProgress();
               break;
            default:
               break;
            }

         }
      }
   };
   private CheckingListController checkingList;
   private ViewGroup modules;
   private ModulesController modulesController;
   private ProcessPoints processPoints1;
   private ProcessPoints processPoints2;
   /**
    * Public so the receiver can reach it. It is first played in initViews, before any broadcast
    * arrives.
    */
   public LottieAnimationView loadingAnimation;
   /**
    * Stores the bound service and starts its latency test as soon as the connection is made.
    */
   private ServiceConnection serviceConnection = new ServiceConnection() {
      public void onServiceConnected(ComponentName name, IBinder binder) {
         WifiSpeedTestActivity.this.speedTestService = ((SpeedTestService.LocalBinder)binder).getSpeedTestService();
         if(WifiSpeedTestActivity.this.speedTestService != null) {
            WifiSpeedTestActivity.this.speedTestService.startLatencyTest();
         }

      }

      public void onServiceDisconnected(ComponentName name) {
      }
   };
   /**
    * Null until onServiceConnected runs; startSpeedTest and stopAndExit both check for that.
    */
   public SpeedTestService speedTestService;
   /**
    * Created only when the device is connected during initNetwork; otherwise it stays null, which
    * onDestroy checks.
    */
   private ScanTask speedTester;
   private Handler uiHandler;
   private String downloadSpeed;
   private String downloadUnit;
   private String uploadSpeed;
   private String uploadUnit;
   private int speedLevel;
   private String serverName;
   private String serverHost;
   private long testDuration;
   private long totalTime;
   private ScanState networkStatus;
   /**
    * Makes openResultPage a one-shot, since connection loss, step 1 and the delayed upload result
    * can each call it.
    */
   private boolean resultOpened;
   private String currentNetwork;
   /**
    * Default entry point, replaced in onCreate when the starting intent carries a non-empty entry
    * name.
    */
   private FunctionEntry entrySource = FunctionEntry.OUTER_FUNC;

   public static String setDownloadUnit(WifiSpeedTestActivity activity, String downloadUnit) {
      activity.downloadUnit = downloadUnit;
      return downloadUnit;
   }

   public static long setTestDuration(WifiSpeedTestActivity activity, long testDuration) {
      activity.testDuration = testDuration;
      return testDuration;
   }

   /**
    * Records the current network name and registers the connectivity receiver. It then either
    * creates the scan task or, when offline, marks the status Unavailable and leaves for the
    * result page right away.
    */
   private void initNetwork() {
      AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
      this.currentNetwork = NetworkUtils2.getNetworkName(this);
      BroadcastReceiver receiver = new BroadcastReceiver() {
         public void onReceive(Context context, Intent intent) {
            if(!NetworkUtils2.isConnected(context)) {
                setNetworkStatus(WifiSpeedTestActivity.this, ScanState.Unavailable);
                WifiSpeedTestActivity.showResultPage(WifiSpeedTestActivity.this);
            }

         }
      };
      this.networkReceiver = receiver;
      this.registerReceiver(receiver, new IntentFilter(StringDecoder.decode("")));
      // Bound to the calling thread's looper, which is the main thread because onCreate calls this
      // method.
      this.uiHandler = new Handler();
      if(NetworkUtils2.isConnected(this)) {
         this.speedTester = ScanTaskFactory.create(NetworkUtils2.getNetworkInfo(this));
      } else {
         // When offline at start, openResultPage finishes the activity during onCreate. The
         // remaining steps of onCreate still run before the activity is torn down.
         this.networkStatus = ScanState.Unavailable;
         this.openResultPage();
      }

   }

   /**
    * Binds the dashboard, checking list, modules panel, progress dots and loading animation. It
    * then sets the initial Safe status and schedules startSpeedTest 600 ms later on a new
    * main-thread handler.
    */
   private void initViews() {
      View dashboardView = findViewById(R.id.dashboard);
      this.dashboard = dashboardView;
      this.speedText = (TextView)dashboardView.findViewById(R.id.speed);
      this.unitText = (TextView)this.dashboard.findViewById(R.id.unit);
      this.checkingList = new CheckingListController(findViewById(R.id.checking_list));
      ViewGroup modulesView = (ViewGroup)this.findViewById(R.id.modules);
      this.modules = modulesView;
      this.modulesController = new ModulesController(modulesView);
      // Gives the modules panel a shared-element transition name; openResultPage also passes the
      // panel's position to the result page.
      this.modules.setTransitionName(StringDecoder.decode(""));
      this.modules.setTransitionGroup(true);
      this.processPoints1 = (ProcessPoints)this.findViewById(R.id.process_points1);
      this.processPoints2 = (ProcessPoints)this.findViewById(R.id.process_points2);
      this.loadingAnimation = (LottieAnimationView)this.findViewById(R.id.lav_load);
      (new Handler()).postDelayed(() -> startSpeedTest(), 600L);
      // Initial status, shown until connectivity loss or step 1 replaces it with Unavailable.
      this.networkStatus = ScanState.Safe;
      this.loadingAnimation.playAnimation();
      this.processPoints1.startAnimation(600L);
      this.dashboard.setVisibility(View.VISIBLE);
      this.modulesController.showState(this.networkStatus);
   }

   /**
    * Requests a ping only if the service is already bound. If binding has not completed within the
    * 600 ms delay, no ping is requested from here.
    */
   private void startSpeedTest() {
      if(this.speedTestService != null) {
         this.speedTestService.startPing();
      }

   }

   private void onBackClicked(View view) {
      this.onBackPressed();
   }

   /**
    * Positive action of the exit dialog. It cancels the scan task and any service tests, records
    * an exit event and finishes without opening the result page.
    */
   private void stopAndExit() throws Exception {
      this.speedTester.cancel();
      if(this.speedTestService != null) {
         this.speedTestService.cancelTests();
      }

      EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
      this.finish();
   }

   /**
    * Logs a JSON event with the network name and status key, then starts the result activity with
    * the collected measurements and finishes this one. Fields the test has not yet reported are
    * sent as null, or as 0 for the numbers.
    */
   private void openResultPage() {
      if(!this.resultOpened) {
         this.resultOpened = true;
         // Holds the window coordinates of the modules panel. Only the vertical offset location[1]
         // is sent; for example, a panel whose top sits 420 px down the window sends 420.
         int[] location = new int[2];
         this.findViewById(R.id.modules).getLocationInWindow(location);

         try {
            JSONObject event = new JSONObject();
            event.put(StringDecoder.decode(""), this.currentNetwork);
            event.put(StringDecoder.decode(""), this.networkStatus.key);
            EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), event.toString());
         } catch (JSONException e) {
         }

         // A JSONException only drops the event; the result activity is still started.
         Intent intent = new Intent(this, KuaiYiWFSecurityResultActivity.class);

         intent.putExtra(StringDecoder.decode(""), this.downloadSpeed);
         intent.putExtra(StringDecoder.decode(""), this.uploadSpeed);
         intent.putExtra(StringDecoder.decode(""), this.downloadUnit);
         intent.putExtra(StringDecoder.decode(""), this.uploadUnit);
         intent.putExtra(StringDecoder.decode(""), location[1]);
         intent.putExtra(StringDecoder.decode(""), this.testDuration);
         intent.putExtra(StringDecoder.decode(""), this.totalTime);
         // Sent as the constant's name so it can be rebuilt with valueOf, the way onCreate reads
         // it here.
         intent.putExtra(StringDecoder.decode(""), this.entrySource.name());
         intent.putExtra(StringDecoder.decode(""), this.speedLevel);
         intent.putExtra(StringDecoder.decode(""), this.serverName);
         intent.putExtra(StringDecoder.decode(""), this.serverHost);
         this.startActivity(intent);
         // Finishing removes this screen from the back stack, so leaving the result page does not
         // return to a half-finished test.
         this.finish();
      }

   }

   public static int setSpeedLevel(WifiSpeedTestActivity activity, int speedLevel) {
      activity.speedLevel = speedLevel;
      return speedLevel;
   }

   public static CheckingListController getCheckingList(WifiSpeedTestActivity activity) {
      return activity.checkingList;
   }

   public static String setServerName(WifiSpeedTestActivity activity, String serverName) {
      activity.serverName = serverName;
      return serverName;
   }

   public static ModulesController getModulesController(WifiSpeedTestActivity activity) {
      return activity.modulesController;
   }

   public static ProcessPoints getProcessPoints2(WifiSpeedTestActivity activity) {
      return activity.processPoints2;
   }

   public static String getUploadSpeed(WifiSpeedTestActivity activity) {
      return activity.uploadSpeed;
   }

   public static String setUploadSpeed(WifiSpeedTestActivity activity, String uploadSpeed) {
      activity.uploadSpeed = uploadSpeed;
      return uploadSpeed;
   }

   public static String getUploadUnit(WifiSpeedTestActivity activity) {
      return activity.uploadUnit;
   }

   public static String setUploadUnit(WifiSpeedTestActivity activity, String uploadUnit) {
      activity.uploadUnit = uploadUnit;
      return uploadUnit;
   }

   public static long setTotalTime(WifiSpeedTestActivity activity, long totalTime) {
      activity.totalTime = totalTime;
      return totalTime;
   }

   public static Handler getUiHandler(WifiSpeedTestActivity activity) {
      return activity.uiHandler;
   }

   public static String setServerHost(WifiSpeedTestActivity activity, String serverHost) {
      activity.serverHost = serverHost;
      return serverHost;
   }

   /**
    * Only Safe, set in initViews, and Unavailable, set on connection loss and step 1, are ever
    * assigned in this class.
    */
   public static ScanState setNetworkStatus(WifiSpeedTestActivity activity, ScanState networkStatus) {
      activity.networkStatus = networkStatus;
      return networkStatus;
   }

   /**
    * Entry point for the receivers; the resultOpened flag in openResultPage makes repeated calls
    * harmless.
    */
   public static void showResultPage(WifiSpeedTestActivity activity) {
      activity.openResultPage();
   }

   public static TextView getSpeedText(WifiSpeedTestActivity activity) {
      return activity.speedText;
   }

   public static TextView getUnitText(WifiSpeedTestActivity activity) {
      return activity.unitText;
   }

   public static String getDownloadSpeed(WifiSpeedTestActivity activity) {
      return activity.downloadSpeed;
   }

   public static String setDownloadSpeed(WifiSpeedTestActivity activity, String downloadSpeed) {
      activity.downloadSpeed = downloadSpeed;
      return downloadSpeed;
   }

   public static String getDownloadUnit(WifiSpeedTestActivity activity) {
      return activity.downloadUnit;
   }

   /**
    * The back key and the toolbar back button both open the exit dialog, so the test stops only
    * when the user confirms.
    */
   public void onBackPressed() {
      this.showExitHintDialog();
   }

   /**
    * Order matters here. The service is bound before the views and the network check, and the
    * speed test receiver is registered last, after initNetwork has created the uiHandler that its
    * step 6 needs.
    */
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      super.setContentView(R.layout.activity_wifi_speed_test);
      this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.color_27C77A));
      this.findViewById(R.id.back_btn).setOnClickListener((view) -> {
         onBackClicked(view);
      });
      ((TextView)this.findViewById(R.id.title_text)).setText(R.string.network_test);
      Intent intent = this.getIntent();
      if(intent != null) {
         String entryName;
         // A non-empty entry name must match a FunctionEntry constant, because Enum.valueOf throws
         // IllegalArgumentException otherwise. An absent or empty extra keeps OUTER_FUNC.
         if(!TextUtils.isEmpty(entryName = intent.getStringExtra(StringDecoder.decode("")))) {
            this.entrySource = FunctionEntry.valueOf(entryName);
         }
      }

      this.bindService(new Intent(this, SpeedTestService.class), this.serviceConnection, BIND_AUTO_CREATE);
      this.initViews();
      this.initNetwork();
      // When the application flags a boost as pending, the flag is cleared and a single broadcast
      // goes to SceneReceiver, so later launches do not send it again.
      if(CleanHelper.isBoostRequired(BoostApplication.getInstance())) {
         CleanHelper.setBoostRequired(this, false);
         Intent sceneIntent = new Intent(this, SceneReceiver.class);
         sceneIntent.setAction(StringDecoder.decode(""));
         sceneIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
         this.sendBroadcast(sceneIntent);
      }

      // This second ad request is made only when shouldUseOrganConfig is false and the risk config
      // for WIFI_RESULT_LEVEL is enabled.
      if(!BoostApplication.shouldUseOrganConfig() && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.WIFI_RESULT_LEVEL).enabled) {
         AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
      }

      IntentFilter filter = new IntentFilter();
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      filter.addAction(StringDecoder.decode(""));
      this.registerReceiver(this.speedTestReceiver, filter);
   }

   /**
    * Undoes the registrations and the binding made in onCreate, and cancels the scan task if one
    * was created. The task is null when the device was offline at start.
    */
   public void onDestroy() {
      this.unregisterReceiver(this.networkReceiver);
      this.unregisterReceiver(this.speedTestReceiver);
      this.unbindService(this.serviceConnection);
      if(this.speedTester != null) {
         this.speedTester.cancel();
      }

      super.onDestroy();
   }

   /**
    * Builds the confirmation dialog from string resources. Only the stop button has an action, and
    * that action runs stopAndExit.
    */
   public void showExitHintDialog() {
      DialogConfig dialog = new DialogConfig();
      dialog.setContext(this);
      dialog.setTitle(this.getResources().getString(R.string.exit_hint_title));
      dialog.setMessage(this.getResources().getString(R.string.exit_hint_desc));
      dialog.setPositiveText(this.getResources().getString(R.string.exit_hint_stop));
      dialog.setNegativeText(this.getResources().getString(R.string.exit_hint_goon));
      dialog.setPositiveAction(() -> stopAndExit());
      dialog.setNegativeAction(null);
      DialogFactory.create(dialog).show();
   }
}

/*
 * Shows the devices found on the current Wi-Fi network. onCreate builds the device list once, from
 * this phone plus the parsed output of an external command, and initViews then binds that list to
 * a RecyclerView adapter. initViews also starts a Lottie animation; when it ends, the content is
 * shown and an ad is requested. loadAd may later put a native ad entry at position 0 of both
 * deviceList and the adapter, so getDeviceCount leaves the first item out when it carries an ad.
 * The order in onCreate matters: deviceList must exist before initViews hands it to the adapter.
 */
package com.app.booster.ui.wifi.detect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.fl.ad.FLAdLoader;
import com.milavia.ad.sdk.FunAdSdk;
import com.milavia.ad.sdk.FunNativeAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.DeviceListAdapter;
import app.util.DeviceInfo;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.RiskConfig;
import app.util.AdConfigKeys;
import app.util.DisplayUtils;
import app.util.StringDecoder;
import app.util.EventReporter;
import app.util.WifiDevice;

public class WifiDetectActivity extends BaseActivity {

  public static final String TAG = WifiDetectActivity.class.getSimpleName();

  public static final String IP_V4_REGEX = null;

  public static final String IP_V6_REGEX = null;

  private ImageView backButton;

  private AppCompatTextView wifiNameView;

  private AppCompatTextView scanningView;

  private LottieAnimationView animationView;

  private ConstraintLayout rootView;

  private View topBgView;

  private ConstraintLayout contentView;

  private FrameLayout listContainer;

  private RecyclerView recyclerView;

  private DeviceListAdapter adapter;

  /**
   * Filled by scanDevices. The ad callback in loadAd adds an ad entry at its front.
   */
  private List<WifiDevice> deviceList;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    setContentView(R.layout.activity_wifi_detect);
    // The scan runs synchronously inside onCreate and waits for the external process to exit
    // before any view is set up.
    deviceList = scanDevices();
    initViews();
    adaptNavi();
    loadAd(this, deviceList);
  }

  /**
   * Describes this phone from its own IP address, its Wi-Fi MAC and its Build manufacturer and
   * model, and marks it as local.
   */
  private WifiDevice createLocalDevice() {
    WifiDevice localDevice = new WifiDevice(NetworkUtils.getLocalIpAddress(), NetworkUtils.getWifiMacAddress());
    localDevice.setManufacturer(Build.MANUFACTURER);
    localDevice.setModel(Build.MODEL);
    localDevice.setLocalDevice(true);
    return localDevice;
  }

  /**
   * Returns the local device followed by one entry per accepted output line. On any failure,
   * including a nonzero exit code, it logs the exception and returns what was collected so far, so
   * the list always holds at least the local device.
   */
  private List<WifiDevice> scanDevices() {
    BufferedReader reader = null;
    List<WifiDevice> deviceList = new ArrayList<>();
    deviceList.add(createLocalDevice());
    try {
      String command = StringDecoder.decode("");
      Process process = Runtime.getRuntime().exec(command);
      process.waitFor();
      int state = process.exitValue();
      // Only exit code 0 is parsed. Any other code is turned into an exception so that the catch
      // block handles it like every other failure.
      if (state == 0) {
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // skip the header line
        reader.readLine();
        String deviceIp;
        String deviceMac;
        String line;
        while ((line = reader.readLine()) != null) {
          deviceIp = line.substring(0, line.indexOf(" "));
          Pattern pattern = Pattern.compile(StringDecoder.decode(""));
          Matcher matcher = pattern.matcher(line);
          // Lines where the pattern finds no match are skipped. Group 1 is taken as the MAC, one
          // decoded value is excluded, and the MAC is stored upper-cased.
          if (matcher.find()) {
            deviceMac = matcher.group(1);
            if (!deviceMac.equals(StringDecoder.decode(""))) {
              WifiDevice device = new WifiDevice(deviceIp, deviceMac.toUpperCase(Locale.US));
              deviceList.add(device);
            }
          }
        }
      } else {
        throw new Exception(StringDecoder.decode(""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs whether or not parsing succeeded. The reader is still null when the exit code was
      // nonzero.
      DeviceInfo.closeQuietly(reader);
    }
    return deviceList;
  }

  /**
   * Counts only real devices. With 4 items and an ad at position 0 the result is 3; an empty
   * adapter gives 0.
   */
  private int getDeviceCount() {
    int count = adapter.getItemCount();
    if (count > 0) {
      WifiDevice entity = adapter.getItem(0);
      return entity.getNativeAd() != null ? count - 1 : count;
    }
    return 0;
  }

  private void initViews() {
    AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
    rootView = findViewById(R.id.cl_root_view);
    backButton = findViewById(R.id.back_btn);
    wifiNameView = findViewById(R.id.tv_wifi_name);
    scanningView = findViewById(R.id.tv_scanning);
    recyclerView = findViewById(R.id.m_recycler_view);
    listContainer = findViewById(R.id.fl_list_container);
    animationView = findViewById(R.id.lav_wifi_use_anim);
    topBgView = findViewById(R.id.view_top_bg);
    contentView = findViewById(R.id.cl_content_view);
    // A repeat count of 1 makes the animation play one more time after its first run before
    // onAnimationEnd fires.
    animationView.playAnimation();
    animationView.setRepeatCount(1);
    // When the animation finishes, it is hidden, the result content is shown on a white
    // background, an auto-refreshing ad view is loaded and an event is recorded.
    animationView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animationView.setVisibility(View.GONE);
        rootView.setBackgroundColor(Color.WHITE);
        contentView.setVisibility(View.VISIBLE);
        topBgView.setVisibility(View.VISIBLE);
        AdLoader.getInstance().loadAd(WifiDetectActivity.this, new AutoRefreshAdView(WifiDetectActivity.this),
            StringDecoder.decode(""), StringDecoder.decode(""));
        EventReporter.getInstance(WifiDetectActivity.this).recordValue(
            StringDecoder.decode(""), StringDecoder.decode(""));
      }
    });
    // Moves the list container above the soft keyboard while the keyboard is shown.
    KeyboardUtils.observeSoftInput(WifiDetectActivity.this,
        (isShowSoftInput, softInputHeight) -> updateBottomMargin(isShowSoftInput, softInputHeight));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new DeviceListAdapter(this);
    recyclerView.setAdapter(adapter);
    adapter.setData(deviceList);
    WifiInfo info = NetworkUtils.getWifiConnectionInfo();
    // Removes every occurrence of one decoded substring from the SSID before it is displayed.
    wifiNameView.setText(info.getSSID().replace(StringDecoder.decode(""), ""));
    // Set only once here. An ad entry inserted later does not change this text, and getDeviceCount
    // would leave it out anyway.
    scanningView.setText(getString(R.string.wifi_detect_scan_finish, getDeviceCount()));
    backButton.setOnClickListener(v -> onBackClick(v));
  }

  private void updateBottomMargin(boolean isShowSoftInput, int bottomMargin) {
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
    // The margin equals the reported keyboard height while the keyboard is shown, e.g. 800 px, and
    // goes back to 0 when it hides.
    layoutParams.bottomMargin = isShowSoftInput ? bottomMargin : 0;
    listContainer.setLayoutParams(layoutParams);
  }

  private void onBackClick(View view) {
    finish();
  }

  @Override
  public void onDestroy() {
    if (animationView != null && animationView.isAnimating()) {
      animationView.cancelAnimation();
    }
    super.onDestroy();
  }

  /**
   * Loads a native ad only when the no-risk config exists and its gate passes; otherwise it
   * returns at once. When a load finishes and the ad is ready, the ad is wrapped in an otherwise
   * empty WifiDevice and inserted at index 0 of both deviceList and the adapter.
   */
  public void loadAd(Activity context, List<WifiDevice> deviceList) {
    RiskConfig.RiskLevelConfig config = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK);
    if (config == null || !config.checkGate()) {
      return;
    }
    FLAdLoader loader = new FLAdLoader.Builder(BoostApplication.getInstance())
        .setExpressHeight((int) (DisplayUtils.getScreenWidth(BoostApplication.getInstance()) - context.getResources().getDimension(R.dimen.dp_20)))
        .setSlotId(StringDecoder.decode(""))
        .setPositionId(StringDecoder.decode(""))
        .build();
    loader.setCallback(new AdLoadListener() {
      @Override
      public void onError(AdError adError) {
        super.onError(adError);
      }

      @Override
      public void onLoaded(boolean isReq) {
        super.onLoaded(isReq);
        AdLoader.getInstance();
        if (AdLoader.isAdReady(StringDecoder.decode(""))) {
          FunNativeAd ad = FunAdSdk.getAdFactory().getNativeAd(context, StringDecoder.decode(""));
          WifiDevice device = new WifiDevice();
          device.setNativeAd(ad);
          deviceList.add(0, device);
          adapter.insertItem(0, device);
        }
      }
    });
    loader.loadAd2();
  }
}

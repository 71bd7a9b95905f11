/*
 * Drives the home screen: it binds views when lazily loaded, registers broadcast receivers, and
 * keeps a network status block, a nearby Wi-Fi list and several function entries in step with
 * current connectivity. Scan results from WifiHelper are turned into WifiItem objects in the
 * shared wifiList, which refreshWifiList rebuilds, markConnectedWifi reorders and WifiListAdapter
 * renders. Receivers route events into refreshNetworkStatus and onWifiStateChanged; the Wi-Fi
 * receiver is registered on each lazy resume and unregistered in onPause. Tapping a list item
 * shows a connecting dialog, starts a three-second timer and may request an ad, then ends in a
 * failure dialog whose password action leads to connectWifi. bindViews must run before any method
 * that touches the view fields.
 */
package com.app.booster.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFCpuCoolActivity;
import com.app.booster.activity.KuaiYiWFPingFuncActivity;
import com.app.booster.activity.KuaiYiWFWifiDetectActivity;
import com.app.booster.activity.KuaiYiWFWifiSpeedTestActivity;
import com.app.booster.activity.KuaiYiWFWifiTestActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.ui.wifi.connect.WifiBroadcastReceiver;
import com.google.android.material.button.MaterialButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.WifiItem;
import app.util.WifiPasswordDialog;
import app.util.WifiListAdapter;
import app.util.WifiHelper;
import io.reactivex.Observable;
import app.util.EventReporter;
import app.util.DisplayUtils;
import app.util.StringDecoder;
import io.reactivex.disposables.Disposable;
import app.util.FunctionEntry;
import app.util.PermissionUtils;
import app.util.ClickTracker;
import app.util.NetworkPrefs;
import app.util.ConnectionFactory;
import app.util.CommonDialogBuilder;
import app.util.ClickGuard;
import app.util.AdConfigKeys;
import app.util.AdCallbackHelper;
import app.util.CollectionUtils;
import app.util.LocationSettingsHelper;
import app.util.AdListener;
import app.util.AdLoader;
import app.util.RiskConfig;
import app.util.AppSettings2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Item state values; WifiItem states are compared to these with equals, so items must be given
     * exactly these instances or equal strings.
     */
    public static final String STATE_CONNECTED = StringDecoder.decode("");
    public static final String STATE_CONNECTING = StringDecoder.decode("");
    public static final String STATE_DISCONNECTED = StringDecoder.decode("");
    /**
     * Compared with the text of netNameText in onResumeLazy to tell whether the Wi-Fi name still
     * needs to be filled in.
     */
    public static final String UNKNOWN_NET_TEXT = StringDecoder.decode("");
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Every entry must be granted for hasAllPermissions to pass; this set gates the initial list
     * refresh and isLocationReady.
     */
    private static final String PERMS_LOCATION[] = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
    };
    /**
     * Gates the re-read of the Wi-Fi name in onResumeLazy; both entries must be granted.
     */
    private static final String PERMS_READ_PHONE_STATE[] = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * Passed to startActivityForResult in requestOverlayPermission and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_OVERLAY = 20008;
    /**
     * Used as the request code when asking for the location permission set.
     */
    private static final int DEFAULT_ZERO = 0;
    private View rootView = null;
    private ConstraintLayout funcBlockGroup;
    private TextView nearbyWifiTitle;
    private RecyclerView nearbyWifiList;
    private ConstraintLayout noNetworkLayout;
    private ConstraintLayout nearbyNoWifiLayout;
    /**
     * Last filtered scan; a null or empty value makes the Wi-Fi state handlers start a fresh scan.
     */
    private List<ScanResult> scanResults;
    private ConstraintLayout noLocationLayout;
    private ConstraintLayout networkStatusBlock;
    private ImageView netStatusIcon;
    private TextView netConnectedText;
    private TextView netNameText;
    private TextView openNetText;
    private TextView noNetText;
    private LinearLayout networkTestLayout;
    private LinearLayout pingWifiLayout;
    private LinearLayout selfWifiLayout;
    private View statusView;
    private MaterialButton wifiTestButton;
    /**
     * Snapshot taken once in checkLocationPermission and read only by initWifiList for the first
     * refresh.
     */
    private boolean locationGranted;
    private WifiBroadcastReceiver wifiReceiver;
    private WifiManager wifiManager;
    /**
     * Pending three-second timer from an item click; disposed in onAdClose so the failure dialog
     * is not shown twice, and in onDestroyView.
     */
    private Disposable delayDisposable;
    /**
     * Replaced on every item click; dismissed either by the timer callback or by
     * AdCallback.onAdClose.
     */
    private AlertDialog connectingDialog;
    /**
     * Set with selectedWifi on each item click and read later by the timer and ad callbacks, which
     * run after the click handler has returned.
     */
    private int selectedPosition;
    private WifiItem selectedWifi;
    private WifiListAdapter wifiAdapter;
    /**
     * Single list instance shared with the adapter; it is always mutated in place and followed by
     * notifyDataSetChanged so the adapter sees the change.
     */
    public List<WifiItem> wifiList = new ArrayList<>();
    /**
     * 0 until a network event arrives, 1 after a CONNECTED event, 2 after a CONNECTING event;
     * markConnectedWifi marks the item connected only for 1.
     */
    private int connectionType = 0;
    private BroadcastReceiver screenReceiver;
    /**
     * Holds the fragment only weakly; set to null in onDestroyView.
     */
    private AdCallback adCallback = new AdCallback(this);
    /**
     * Set by handleAutoDetect and consumed by startSpeedTest only when Wi-Fi is connected at that
     * moment.
     */
    private boolean autoTestPending = false;
    /**
     * Kept so it can be reshown, and dismissed by refreshNetworkStatus when the device is on Wi-Fi
     * or offline.
     */
    private Dialog consumeDialog;

    /**
     * The adapter wraps the same wifiList instance, so later in-place rebuilds show up after
     * notifyDataSetChanged. The first fill happens only when Wi-Fi is enabled and location was
     * granted; otherwise the list stays empty until a Wi-Fi broadcast triggers refreshWifiList.
     */
    private void initWifiList() {
        wifiAdapter = new WifiListAdapter(getContext(), wifiList);
        nearbyWifiList.setLayoutManager(new LinearLayoutManager(getContext()));
        nearbyWifiList.setAdapter(wifiAdapter);
        if (WifiHelper.isWifiEnabled(getContext()) && locationGranted) {
            refreshWifiList();
        }
        wifiAdapter.setOnItemClickListener((itemView, position, item) -> onWifiItemClick(itemView, position, item));
    }

    /**
     * Caches views into fields and makes this fragment the click listener of each clickable one,
     * so onClick dispatches on the view id.
     */
    private void bindViews(View view) {
        ImageView drawerMenuView = (ImageView) view.findViewById(R.id.drawer_menu);
        drawerMenuView.setOnClickListener(this);

        LinearLayout cpuCoolLayout = view.findViewById(R.id.cpu_cool);
        cpuCoolLayout.setOnClickListener(this);

        networkStatusBlock = (ConstraintLayout) view.findViewById(R.id.network_status_block_include);
        netStatusIcon = (ImageView) view.findViewById(R.id.iv_net_status);
        netConnectedText = (TextView) view.findViewById(R.id.tv_net_connected);
        netNameText = (TextView) view.findViewById(R.id.tv_net_name);
        openNetText = (TextView) view.findViewById(R.id.tv_open_net);
        noNetText = (TextView) view.findViewById(R.id.tv_no_net);
        openNetText.setOnClickListener(this);
        {
            funcBlockGroup = (ConstraintLayout) view.findViewById(R.id.home_func_block_group);
            nearbyWifiTitle = (TextView) view.findViewById(R.id.nearby_wifi_tv);
            nearbyWifiList = (RecyclerView) view.findViewById(R.id.nearby_wifi_list);
            nearbyWifiList.setNestedScrollingEnabled(false);
            noNetworkLayout = (ConstraintLayout) view.findViewById(R.id.no_network_layout);
            nearbyNoWifiLayout = (ConstraintLayout) view.findViewById(R.id.nearby_no_wifi_layout);
        }
        noLocationLayout = (ConstraintLayout) view.findViewById(R.id.layout_no_location);
        noLocationLayout.setOnClickListener(this);
        wifiTestButton = (MaterialButton) view.findViewById(R.id.wifi_test);
        wifiTestButton.setOnClickListener(this);
        selfWifiLayout = (LinearLayout) view.findViewById(R.id.self_wifi);
        selfWifiLayout.setOnClickListener(this);
        pingWifiLayout = (LinearLayout) view.findViewById(R.id.ping_wifi);
        pingWifiLayout.setOnClickListener(this);
        // && binds tighter than ||, so the menu shows for mode 0, or for mode 2 with sub mode 0;
        // for example mode 2 with sub mode 1 hides it.
        if (AppSettings2.getMenuMode() == 0L || AppSettings2.getMenuMode() == 2L && AppSettings2.getMenuSubMode() == 0L) {
            drawerMenuView.setVisibility(View.VISIBLE);
        } else {
            drawerMenuView.setVisibility(View.GONE);
        }
        networkTestLayout = (LinearLayout) view.findViewById(R.id.ll_network_test);
        networkTestLayout.setOnClickListener(this);
    }

    /**
     * The flag must be set before initWifiList, which reads it to decide on the first refresh.
     */
    private void checkLocationPermission() {
        locationGranted = hasAllPermissions(PERMS_LOCATION);
        initWifiList();
    }

    /**
     * position indexes wifiList directly; the item argument from the adapter is not used.
     */
    private void onWifiItemClick(View itemView, int position, Object item) {
        selectedWifi = wifiList.get(position);
        selectedPosition = position;
        showConnectingDialog(selectedWifi.getSsid());
        RiskConfig.RiskLevelConfig riskConfig = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.AUTO_DETECT);
        // With no risk config or a closed gate only the timer runs; otherwise an ad is also
        // requested with adCallback, whose close event can end the wait before the timer fires.
        if (riskConfig == null || !riskConfig.checkGate()) {
            delayDisposable = Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> onConnectDelayFinished(position, data),
                    Functions.ERROR_CONSUMER);
        } else {
            AdLoader.getInstance().requestAdWithListener(requireContext(), StringDecoder.decode(""), null, true, StringDecoder.decode(""), adCallback);
            delayDisposable = Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> onConnectDelayFinished(position, data),
                    Functions.ERROR_CONSUMER);
        }
    }

    /**
     * data is the timer tick and is ignored; the failure dialog uses the selectedWifi field
     * together with the position captured at click time.
     */
    private void onConnectDelayFinished(int position, Long data) throws Exception {
        connectingDialog.dismiss();
        showConnectFailedDialog(selectedWifi, position);
    }

    /**
     * A checked box persists the skip flag, so the next mobile-network speed test bypasses this
     * dialog; the test starts either way.
     */
    private void onConsumeDialogConfirm(CompoundButton cb, DialogInterface dialog, int which) {
        if (cb.isChecked()) {
            NetworkPrefs.setDataNetworkAskSkipped(getActivity(), true);
        }
        startSpeedTest();
    }

    /**
     * Connects first, then closes the failure dialog that offered this action.
     */
    private void onConnectFailedByPwd(WifiItem item, int position, AlertDialog dialog, View view) {
        connectWifi(item, position);
        dialog.dismiss();
    }

    /**
     * A new dialog is built on every call from the SSID and capabilities of the item at position,
     * so the isShowing check is made on a fresh instance.
     */
    private void showPwdDialog(int position) {
        WifiPasswordDialog toPwdDialog = new WifiPasswordDialog(
                getContext(),
                R.style.dialog_wifi_connect,
                wifiList.get(position).getSsid(),
                wifiList.get(position).getCapabilities());
        if (!toPwdDialog.isShowing()) {
            toPwdDialog.show();
        }
    }

    /**
     * Records the network type as a JSON event, then chooses a path: on Wi-Fi the speed test
     * starts at once; on mobile data it starts at once only if the user chose to skip the warning,
     * otherwise the data-cost dialog is shown; with neither connection nothing happens.
     */
    private void onNetworkTestClick() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(StringDecoder.decode(""), ConnectionFactory.getNetworkType(getActivity()));
        } catch (JSONException e) {

        }
        EventReporter.getInstance(getActivity()).recordValue(StringDecoder.decode(""), json == null ? "" : json.toString());
        if (ConnectionFactory.isWifiConnected(BoostApplication.getInstance())) {
            startSpeedTest();
        } else if (ConnectionFactory.isMobileConnected(BoostApplication.getInstance())) {
            if (NetworkPrefs.isDataNetworkAskSkipped(getActivity())) {
                startSpeedTest();
            } else {
                // A view and checkbox are inflated on every call, but when the stored dialog is
                // reshown they go unused and its confirm action still reads the checkbox captured
                // when it was built.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_consume_data_dialog, null);
                CompoundButton cb = (CompoundButton) dialogView.findViewById(R.id.checkbox);

                // The stored dialog is reused only when it exists and is hidden; in every other
                // case a new one is built and stored.
                if (consumeDialog != null && !consumeDialog.isShowing()) {
                    consumeDialog.show();
                } else {
                    consumeDialog = new CommonDialogBuilder(requireContext())
                            .setTitle(R.string.consume_dialog_title)
                            .setView(dialogView)
                            .setPositiveButton(R.string.data_network_continue, (dialog, which) -> onConsumeDialogConfirm(cb, dialog, which))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        }
    }

    /**
     * Reads a boolean extra from the host activity intent once per intent: when set and the button
     * is bound, the test button is clicked programmatically only on mobile data, and the extra is
     * reset to false so a later resume does not repeat it.
     */
    private void handleAutoDetect() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            boolean autoStartTest = intent.getBooleanExtra(StringDecoder.decode(""), false);
            if (autoStartTest && wifiTestButton != null) {
                if (ConnectionFactory.isMobileConnected(BoostApplication.getInstance())) {
                    // Set before performClick so that state is already in place when the click is
                    // handled.
                    autoTestPending = true;
                    wifiTestButton.performClick();
                }
                intent.putExtra(StringDecoder.decode(""), false);
            }
        }
    }

    /**
     * 请求权限
     */
    private void requestLocationPermissions() {
        // Uses DEFAULT_ZERO as the request code.
        ActivityCompat.requestPermissions(getActivity(), PERMS_LOCATION, DEFAULT_ZERO);
    }

    /**
     * Builds and shows a new dialog each call, overwriting connectingDialog, so only the latest
     * one can be dismissed through the field.
     */
    private void showConnectingDialog(String name) {
        View connectingView = LayoutInflater
                .from(requireContext())
                .inflate(R.layout.layout_wifi_connecting, null, false);
        TextView wifiName = connectingView.findViewById(R.id.tv_connecting_wifi_name);
        wifiName.setText(name);
        connectingDialog = new CommonDialogBuilder(requireContext())
                .setView(connectingView)
                .show();
    }

    /**
     * Static nested listener holding the fragment through a WeakReference, so a pending ad request
     * does not keep the fragment strongly reachable.
     */
    public static class AdCallback implements AdListener {

        private final WeakReference<HomeFragment> fragmentRef;

        public AdCallback(HomeFragment homeFragment) {
            fragmentRef = new WeakReference<>(homeFragment);
        }


        @Override
        public void onAdError(String value) {
            // Error and click events are forwarded unchanged to the shared helper.
            AdCallbackHelper.onAdError(this, value);
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {
            AdCallbackHelper.onAdClick(this);

        }

        /**
         * Ends the connect wait early: the timer is disposed first so onConnectDelayFinished
         * cannot also show a failure dialog, then the same dismiss-and-fail sequence runs here.
         */
        @Override
        public void onAdClose() {
            HomeFragment homeFragment = fragmentRef.get();
            if (homeFragment != null) {
                homeFragment.delayDisposable.dispose();
                homeFragment.connectingDialog.dismiss();
                homeFragment.showConnectFailedDialog(homeFragment.selectedWifi, homeFragment.selectedPosition);
            }
        }

        @Override
        public void onAdComplete() {
            // Starts loading another ad with the fragment's context, looked up through the weak
            // reference.
            AdLoader.getInstance().loadAd(fragmentRef.get().requireContext(), null, StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * The parameters shadow the fields of the same name, so the dialog acts on the values passed
     * in. Listeners are attached after show and capture the dialog so either action can dismiss
     * it.
     */
    private void showConnectFailedDialog(WifiItem selectedWifi, int selectedPosition) {
        View connectFailed = LayoutInflater
                .from(requireContext())
                .inflate(R.layout.layout_wifi_connect_failed, null, false);

        AlertDialog alertDialog = new CommonDialogBuilder(requireContext())
                .setView(connectFailed)
                .show();
        TextView tvConnectByPwd = connectFailed.findViewById(R.id.tv_wifi_connect_by_pwd);
        ImageView ivClose = connectFailed.findViewById(R.id.iv_dialog_close);
        tvConnectByPwd.setOnClickListener(v -> onConnectFailedByPwd(selectedWifi, selectedPosition, alertDialog, v));
        ivClose.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * The WifiManager is fetched lazily from the application context and cached; results arrive
     * later through the receiver registered in onResumeLazy.
     */
    private void startWifiScan() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(StringDecoder.decode(""));
        }
        wifiManager.startScan();
    }

    /**
     * The persisted count is raised before launch; onResumeLazy uses count < 1 to pick the button
     * label, so after the first run (0 to 1) the label switches.
     */
    private void startWifiTest() {
        EventReporter.reportSourceFirst(StringDecoder.decode(""));
        Intent intent = new Intent(getContext(), KuaiYiWFWifiTestActivity.class);
        int count = AppSettings2.getWifiTestCount() + 1;
        AppSettings2.setWifiTestCount(count);
        startActivity(intent);
    }

    /**
     * The function id defaults to OUTER_FUNC and is replaced by the enum constant named in the
     * host intent extra; valueOf throws IllegalArgumentException for a name that matches no
     * constant.
     */
    private void startSpeedTest() {
        Intent intent = new Intent(getActivity(), KuaiYiWFWifiSpeedTestActivity.class);
        FunctionEntry function_id = FunctionEntry.OUTER_FUNC;
        Intent activityIntent = getActivity().getIntent();
        if (activityIntent != null) {
            String functionName = activityIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(functionName)) {
                function_id = FunctionEntry.valueOf(functionName);
            }
        }
        intent.putExtra(StringDecoder.decode(""), function_id.name());
        // Auto-start is added only when Wi-Fi is connected while an auto test is pending; the
        // pending flag is cleared here so it applies to one launch.
        if (ConnectionFactory.isWifiConnected(BoostApplication.getInstance()) && autoTestPending) {
            autoTestPending = false;
            // 主页自动开始测速
            intent.putExtra(StringDecoder.decode(""), true);

        }

        startActivity(intent);
        // A 0, 0 transition disables the open animation for the new activity.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Picks one of three states (Wi-Fi, mobile, none), sets the icon and name, then toggles the
     * status block, function group and no-network layouts to match.
     */
    private void refreshNetworkStatus() {
        String networkName = getString(R.string.unknown_net);
        boolean connectSuccess = true;

        if (ConnectionFactory.isWifiConnected(getActivity())) {
            networkName = ConnectionFactory.getWifiName(getActivity());
            netStatusIcon.setImageResource(R.drawable.network_type_wifi);
            // On Wi-Fi the speed test no longer goes through the data-cost dialog, so an open one
            // is closed.
            if (consumeDialog != null && consumeDialog.isShowing()) {
                consumeDialog.dismiss();
            }
        } else if (ConnectionFactory.isMobileConnected(BoostApplication.getInstance())) {
            networkName = ConnectionFactory.getOperatorName();

            // Maps the network class to a suffix: 5 gives g_4_net, 3 gives g_3_net, 2 gives
            // g_2_net, anything else none; the operator name is then shown followed by that
            // suffix.
            int level = ConnectionFactory.getNetworkClass(getContext());
            String suffix = "";
            if (level == 5) {
                suffix = getString(R.string.g_4_net);
            } else if (level == 3) {
                suffix = getString(R.string.g_3_net);
            } else if (level == 2) {
                suffix = getString(R.string.g_2_net);
            }
            networkName += suffix;
            netStatusIcon.setImageResource(R.drawable.network_type_mobile);

        } else {
            connectSuccess = false;
            netStatusIcon.setImageResource(R.drawable.network_type_no_net);
            if (consumeDialog != null && consumeDialog.isShowing()) {
                consumeDialog.dismiss();
            }
        }

        if (connectSuccess) {
            netNameText.setText(networkName);
            netConnectedText.setText(R.string.connected);
            netConnectedText.setVisibility(View.VISIBLE);
            netNameText.setVisibility(View.VISIBLE);
            noNetText.setVisibility(View.GONE);
            openNetText.setVisibility(View.GONE);
            funcBlockGroup.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            networkStatusBlock.setVisibility(View.VISIBLE);
        } else {
            netConnectedText.setVisibility(View.GONE);
            netNameText.setVisibility(View.GONE);
            noNetText.setText(R.string.now_no_wifi);
            noNetText.setVisibility(View.VISIBLE);
            openNetText.setVisibility(View.VISIBLE);
            funcBlockGroup.setVisibility(View.GONE);

            if (ConnectionFactory.isWifiConnected(getActivity())) {
                noNetworkLayout.setVisibility(View.GONE);
                networkStatusBlock.setVisibility(View.VISIBLE);
            } else {
                // With no scanned networks the full no-network layout replaces the status block
                // and the location prompt; with networks listed the status block stays so the list
                // remains reachable.
                if (wifiList.size() == 0) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    networkStatusBlock.setVisibility(View.GONE);
                    noLocationLayout.setVisibility(View.GONE);
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                    networkStatusBlock.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Acts only when the item is disconnected or connected; items in the connecting state are
     * ignored. Open networks reuse a saved configuration found by SSID or get a new passwordless
     * one; any other cipher opens the password dialog.
     */
    private void connectWifi(WifiItem selectedWifi, int selectedPosition) {
        if (selectedWifi.getState().equals(STATE_DISCONNECTED) || selectedWifi.getState().equals(STATE_CONNECTED)) {
            if (WifiHelper.getCipherType(wifiList.get(selectedPosition).getCapabilities()) == WifiHelper.WifiCipherType.WIFICIPHER_NOPASS) {
                WifiConfiguration tempConfig;
                tempConfig = WifiHelper.findWifiConfig(selectedWifi.getSsid(), getContext());
                if (tempConfig == null) {
                    WifiConfiguration preConfig = WifiHelper.createWifiConfig(selectedWifi.getSsid(), null, WifiHelper.WifiCipherType.WIFICIPHER_NOPASS);
                    WifiHelper.connect(preConfig, getContext());
                } else {
                    WifiHelper.connect(tempConfig, getContext());
                }
            } else {
                showPwdDialog(selectedPosition);
            }
        }

    }

    /**
     * On return from the overlay settings request, the result is reported (denials with the
     * cumulative denied count) and the Wi-Fi test starts whether or not the permission was
     * granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OVERLAY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.canDrawOverlays(getContext())) {
                EventReporter.reportAndLog(StringDecoder.decode(""));
            } else {
                AppSettings2.incrementOverlayDeniedCount();
                EventReporter.reportAndLog(StringDecoder.decode("") + AppSettings2.getOverlayDeniedCount());
            }
            startWifiTest();

        }

    }

    @Override
    public void onClick(View v) {

        // Rapid repeat taps on the same view are dropped before any action runs.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.drawer_menu:
                ClickTracker.getInstance().track(StringDecoder.decode(""));
                EventReporter.reportSourceFirst(StringDecoder.decode(""));
                ((MainActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.self_wifi:
                EventReporter.reportSourceFirst(StringDecoder.decode(""));
                Intent detectIntent = new Intent(getContext(), KuaiYiWFWifiDetectActivity.class);
                startActivity(detectIntent);

                break;
            case R.id.ping_wifi:
                EventReporter.reportSourceFirst(StringDecoder.decode(""));
                Intent pingIntent = new Intent(requireContext(), KuaiYiWFPingFuncActivity.class);
                startActivity(pingIntent);
                break;
            case R.id.wifi_test:
                EventReporter.reportSourceFirst(StringDecoder.decode(""));
                // The overlay permission is requested only on API M or later, when the organ
                // config is not in use, the permission is missing, and more than 5 × 60000 =
                // 300000 ms have passed since the last request. For example, a click 240000 ms
                // after the last request starts the test directly. After a request, the test
                // starts from onActivityResult instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    long nowTime = System.currentTimeMillis();
                    long minuteMs = 60000;
                    long lastRun = AppSettings2.getLastOverlayRequestTime();
                    if (!BoostApplication.shouldUseOrganConfig() && !PermissionUtils.canDrawOverlays(getContext()) && (nowTime - lastRun) > (minuteMs * 5)) {
                        requestOverlayPermission();
                        AppSettings2.incrementOverlayRequestCount();
                        EventReporter.reportAndLog(StringDecoder.decode("") + AppSettings2.getOverlayRequestCount());
                    } else {
                        startWifiTest();
                    }

                } else {
                    startWifiTest();
                }

                break;
            case R.id.layout_no_location:
                // Nothing happens when location is already usable. Reaching the next check with
                // location enabled means a permission is missing, so the settings helper is
                // opened; otherwise a decoded system action is launched in a new task.
                if (isLocationReady()) {
                    break;
                }
                if (isLocationEnabled()) {
                    LocationSettingsHelper.openSettings();
                } else {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.tv_open_net:
                WifiHelper.openWifi(getContext());
                break;
            case R.id.cpu_cool:
                ClickTracker.getInstance().track(StringDecoder.decode(""));
                EventReporter.reportSourceFirst(StringDecoder.decode(""));
                Intent cpuIntent = new Intent(getContext(), KuaiYiWFCpuCoolActivity.class);
                startActivity(cpuIntent);
                break;
            case R.id.ll_network_test:
                EventReporter.reportSourceFirst(StringDecoder.decode(""));
                onNetworkTestClick();
                break;

        }

    }

    /**
     * The spacer view is set to the status bar height, and the window flags let content draw under
     * a transparent status bar while the spacer keeps the layout clear of it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        statusView = rootView.findViewById(R.id.main_fragment_status_view);
        // 重置状态栏高度
        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        statusView.getLayoutParams().height = statusBarHeight;
        Window window = getActivity().getWindow();
        //取消设置透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);
        return rootView;
    }

    /**
     * Undoes the registration made in onLazyLoad, cancels a pending connect timer so it cannot
     * touch views that are gone, and drops the ad callback.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireActivity().unregisterReceiver(screenReceiver);
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        adCallback = null;
    }

    /**
     * Pairs with the registration in onResumeLazy; the listener is cleared before the receiver is
     * unregistered.
     */
    @Override
    public void onPause() {
        super.onPause();
        wifiReceiver.clearListener();
        getActivity().unregisterReceiver(wifiReceiver);
    }

    /**
     * Views are bound here rather than in onCreateView, so this must run before any resume
     * handling that reads the view fields. The screen receiver refreshes the status only for its
     * decoded action. checkLocationPermission comes last because the list setup needs bound views.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        View view = getView();
        bindViews(view);

        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    refreshNetworkStatus();
                }
            }
        };
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        requireActivity().registerReceiver(screenReceiver, filter);

        checkLocationPermission();
    }

    /**
     * A new Wi-Fi receiver is created and registered on every lazy resume and released in onPause.
     * The auto-detect check runs first.
     */
    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        handleAutoDetect();
        wifiReceiver = new WifiBroadcastReceiver();
        wifiReceiver.setListener(this::onWifiStateChanged);
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        getActivity().registerReceiver(wifiReceiver, filter);

        // When Wi-Fi is connected but the name still shows the unknown text, it is read again, but
        // only with the phone-state permissions granted.
        if (ConnectionFactory.isWifiConnected(getActivity()) && UNKNOWN_NET_TEXT.equals(netNameText.getText())) {
            if (hasAllPermissions(PERMS_READ_PHONE_STATE)) {
                String networkName = ConnectionFactory.getWifiName(getActivity());
                netNameText.setText(networkName);
            }
        }
        if (AppSettings2.getWifiTestCount() < 1) {
            this.wifiTestButton.setText(this.getString(R.string.auto_link_str));
        } else {
            this.wifiTestButton.setText(this.getString(R.string.net_test));
        }

    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String permission : permissions) {
            int isGranted = ContextCompat.checkSelfPermission(getContext(), permission);
            if (isGranted != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles three decoded broadcast actions: a Wi-Fi state change, a network change that uses
     * networkInfo, and a third action that ends in onScanFinished.
     */
    public void onWifiStateChanged(Intent intent, NetworkInfo networkInfo) {
        if ((StringDecoder.decode("").equals(intent.getAction()))) {
            // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING and is ignored.
            int state = intent.getIntExtra(StringDecoder.decode(""), 0);
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLING:
                    break;
                // The layout depends on whether mobile data still connects; the list is emptied
                // and hidden in both cases.
                case WifiManager.WIFI_STATE_DISABLED:
                    if (ConnectionFactory.isMobileConnected(getActivity())) {
                        noNetworkLayout.setVisibility(View.GONE);
                        networkStatusBlock.setVisibility(View.VISIBLE);
                    } else {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        noLocationLayout.setVisibility(View.GONE);
                        networkStatusBlock.setVisibility(View.GONE);
                    }
                    wifiList.clear();
                    wifiAdapter.notifyDataSetChanged();
                    nearbyWifiList.setVisibility(View.GONE);
                    nearbyWifiTitle.setVisibility(View.GONE);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    // A scan is started only when none is cached; the list is then rebuilt from
                    // whatever results are currently available.
                    if (scanResults == null || scanResults.isEmpty()) {
                        startWifiScan();
                    }
                    noNetworkLayout.setVisibility(View.GONE);
                    networkStatusBlock.setVisibility(View.VISIBLE);
                    refreshWifiList();
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    break;
                default:
                    break;
            }
        } else if (StringDecoder.decode("").equals(intent.getAction())) {
            NetworkInfo.State mobileState = networkInfo.getState();
            // A disconnect resets every item to disconnected without reordering the list.
            if (NetworkInfo.State.DISCONNECTED == mobileState) {
                for (int i = 0; i < wifiList.size(); i++) {
                    wifiList.get(i).setState(STATE_DISCONNECTED);
                }
                wifiAdapter.notifyDataSetChanged();
            } else if (NetworkInfo.State.CONNECTED == mobileState) {
                // Type 1 makes markConnectedWifi mark the current SSID as connected and move it to
                // the top.
                WifiInfo currentWifi = WifiHelper.getConnectionInfo(getContext());
                this.connectionType = 1;
                markConnectedWifi(currentWifi.getSSID(), connectionType);

            } else if (NetworkInfo.State.CONNECTING == mobileState) {
                String netName = ConnectionFactory.getWifiName(getActivity());
                netStatusIcon.setImageResource(R.drawable.network_type_wifi);
                noNetText.setVisibility(View.GONE);
                openNetText.setVisibility(View.GONE);
                netConnectedText.setText(R.string.connecting);
                netConnectedText.setVisibility(View.VISIBLE);
                netNameText.setText(netName);
                netNameText.setVisibility(View.VISIBLE);
                WifiInfo currentWifi = WifiHelper.getConnectionInfo(getContext());
                this.connectionType = 2;
                markConnectedWifi(currentWifi.getSSID(), connectionType);
            }

        } else if (StringDecoder.decode("").equals(intent.getAction())) {
            if (scanResults == null || scanResults.isEmpty()) {
                startWifiScan();
            }
            onScanFinished();
        }
    }

    /**
     * The intent data is the decoded prefix followed by this app's package name. The request time
     * is stored only after the activity starts, so a thrown exception leaves the five-minute
     * window unchanged and the next click can retry.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        Intent intent;
        try {
            intent = new Intent(StringDecoder.decode(""))
                    .setData(Uri.parse(StringDecoder.decode("")
                            + getContext().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_OVERLAY);
            AppSettings2.setLastOverlayRequestTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds wifiList from the filtered scan, giving each item the disconnected state and the
     * signal level as a string; any connected or connecting mark set earlier is reset here.
     */
    public void refreshWifiList() {
        scanResults = WifiHelper.filterScanResults(WifiHelper.getScanResults(getContext()));
        wifiList.clear();
        if (!CollectionUtils.isEmpty(scanResults)) {
            WifiItem wl;
            noLocationLayout.setVisibility(View.GONE);
            for (int i = 0; i < scanResults.size(); i++) {
                wl = new WifiItem();
                wl.setSsid(scanResults.get(i).SSID);
                wl.setState(STATE_DISCONNECTED);
                wl.setCapabilities(scanResults.get(i).capabilities);
                wl.setLevel(WifiHelper.getSignalLevel(scanResults.get(i).level) + "");
                wifiList.add(wl);
                // The list is re-sorted after each insertion, so it ends in WifiItem's natural
                // order, and the visibility toggles are re-applied on every pass.
                Collections.sort(wifiList);
                if (wifiList.size() == 0) {
                    nearbyWifiTitle.setVisibility(View.GONE);
                    nearbyWifiList.setVisibility(View.GONE);
                    nearbyNoWifiLayout.setVisibility(View.VISIBLE);
                } else {
                    nearbyWifiTitle.setVisibility(View.VISIBLE);
                    nearbyNoWifiLayout.setVisibility(View.GONE);
                    nearbyWifiList.setVisibility(View.VISIBLE);
                }
                wifiAdapter.notifyDataSetChanged();
            }
        } else {
            // With no results the adapter is told the list is now empty, and the location prompt
            // is shown only when location is not ready.
            wifiAdapter.notifyDataSetChanged();
            if (isLocationReady()) {
                noLocationLayout.setVisibility(View.GONE);
            } else {
                noLocationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the current connection on the existing list first, then rebuilds the list from the
     * latest scan.
     */
    public void onScanFinished() {
        WifiInfo currentWifi = WifiHelper.getConnectionInfo(getContext());
        if (currentWifi != null) {
            markConnectedWifi(currentWifi.getSSID(), this.connectionType);
        }
        refreshWifiList();
    }

    /**
     * Resets every item to disconnected and sorts, then finds the first item whose SSID, wrapped
     * in the decoded prefix and suffix, equals currentSSID. A copy of it with the connected or
     * connecting state replaces it at index 0. For example, [A, B, C] with a match on B becomes
     * [B', A, C]. An empty list returns before anything changes.
     */
    public void markConnectedWifi(String currentSSID, int connectionType) {
        WifiItem scannedWifi = new WifiItem();
        WifiItem wargetWifi;
        if (CollectionUtils.isEmpty(wifiList)) {
            return;
        }
        for (int i = 0; i < wifiList.size(); i++) {
            wifiList.get(i).setState(STATE_DISCONNECTED);
        }
        Collections.sort(wifiList);
        int targetIndex = -1;
        for (int i = 0; i < wifiList.size(); i++) {
            wargetWifi = wifiList.get(i);
            // Only the first match is used; later items with the same SSID are left in place.
            if (targetIndex == -1) {
                if ((StringDecoder.decode("") + wargetWifi.getSsid() + StringDecoder.decode("")).equals(currentSSID)) {
                    scannedWifi.setLevel(wargetWifi.getLevel());
                    scannedWifi.setSsid(wargetWifi.getSsid());
                    scannedWifi.setCapabilities(wargetWifi.getCapabilities());
                    if (connectionType == 1) {
                        scannedWifi.setState(STATE_CONNECTED);
                    } else {
                        scannedWifi.setState(STATE_CONNECTING);
                    }
                    targetIndex = i;
                }
            }
        }
        if (targetIndex != -1) {
            wifiList.remove(targetIndex);
            // 当前连接的热点放到列表最前面
            wifiList.add(0, scannedWifi);
            wifiAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    /**
     * True only when the location provider is enabled and every location permission is granted;
     * when the provider is disabled it returns isLocationEnabled() again, which is false unless
     * the provider turned on between the two calls.
     */
    public boolean isLocationReady() {
        if (isLocationEnabled()) {
            return hasAllPermissions(PERMS_LOCATION);
        }
        return isLocationEnabled();
    }

    /**
     * Queries the system service and provider named by decoded strings; the cast assumes the
     * service is a LocationManager.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(StringDecoder.decode(""));
        return locationManager.isProviderEnabled(StringDecoder.decode(""));
    }
}

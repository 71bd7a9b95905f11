/*
 * Shows whether the device is on Wi-Fi, mobile data or no connection, and launches the Wi-Fi
 * security scan. onResume and a registered broadcast both call updateNetworkUi, which picks one of
 * three layouts and starts the presenter's scan on Wi-Fi. As the presenter's MonitorView, the
 * fragment takes results through showNetworkName, showDeviceCount, onDevicesFound and
 * setLastUpdateTime. Tapping the top circle opens the scan screen directly on Wi-Fi, or on mobile
 * data after a confirmation the user can turn off, and the device-count link opens
 * DeviceListActivity. The ripple animation is built on the first pre-draw after the view is
 * created.
 */
package com.app.booster.ui.wifi.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFSecurityScanActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseFragment;
import com.app.booster.ui.wifi.DeviceListActivity;
import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;
import java.util.List;

import app.util.ConfirmDialog;
import app.util.DisplayUtils;
import app.util.NetworkMonitorContract;
import app.util.NetworkMonitorPresenter;
import app.util.EventReporter;
import app.util.ViewAdjuster;
import app.util.StringDecoder;
import app.util.FunctionEntry;
import app.util.NetworkPrefs;
import app.util.ConnectionFactory;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public class NetSecurityTabFragment extends BaseFragment implements NetworkMonitorContract.MonitorView, View.OnClickListener {

    public static NetSecurityTabFragment newInstance() {
        NetSecurityTabFragment fragment = new NetSecurityTabFragment();
        return fragment;
    }

    private View rootView;
    private NetworkMonitorPresenter presenter;
    private TextView haveWifiView;
    private View rippleOneView;
    private View rippleTwoView;
    private View topLayerCircleView;
    private View blueLayerView;
    private TextView shareNetworkNumView;
    private TextView networkNameView;
    private TextView noNetworkView;
    private BroadcastReceiver resultReceiver;
    /**
     * Data-usage confirmation, built on the first mobile-data tap and reused afterwards;
     * updateNetworkUi dismisses it when the connection becomes Wi-Fi or none.
     */
    private ConfirmDialog dialog;
    /**
     * The last list given to onDevicesFound; it is null until then and is passed to
     * DeviceListActivity as is.
     */
    private List<Device> devices;
    /**
     * Set through setLastUpdateTime and forwarded to DeviceListActivity; it stays 0 until set.
     */
    private long lastUpdateTime;
    /**
     * Set only by checkAutoStart's simulated tap, and consumed by the next startScanActivity,
     * which then adds autoStartExtra to the scan intent.
     */
    private boolean autoStartPending = false;
    public static final String autoStartExtra = StringDecoder.decode("");

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onResume reaches updateNetworkUi and
        // startScan.
        presenter = new NetworkMonitorPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mointering, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        haveWifiView = (TextView) view.findViewById(R.id.have_wifi);
        topLayerCircleView = view.findViewById(R.id.topLayerCircle);
        shareNetworkNumView = (TextView) view.findViewById(R.id.share_network_num);
        shareNetworkNumView.setClickable(false);
        // Starts at zero devices. setOnClickListener on the next line makes the view clickable
        // again, so taps reach onClick.
        shareNetworkNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, 0)));
        shareNetworkNumView.setOnClickListener(this);
        networkNameView = (TextView) view.findViewById(R.id.network_name);
        noNetworkView = (TextView) view.findViewById(R.id.have_no_network);
        // Gives an initial name at once; updateNetworkUi in onResume replaces it.
        showNetworkName(ConnectionFactory.getNetworkName(getActivity()));
        rippleOneView = view.findViewById(R.id.rippleOne);
        rippleTwoView = view.findViewById(R.id.rippleTwo);
        blueLayerView = view.findViewById(R.id.blueLayer);
        topLayerCircleView.setOnClickListener(this);
        // Runs on the first pre-draw, when sizes are known. It adjusts the layout, removes itself
        // so it never runs again, and starts the ripples; returning true lets that frame draw.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                ViewAdjuster.adjust(getView());
                getView().getViewTreeObserver().removeOnPreDrawListener(this);
                buildRippleAnimation();
                return true;
            }
        });
    }

    private void updateNetworkUi() {
        // The ripples stay visible for Wi-Fi and mobile data and are hidden only when there is no
        // connection.
        boolean bol = true;
        // Wi-Fi: shows the device count, Wi-Fi icons and name, starts the presenter's scan and
        // closes any open data-usage dialog.
        if (ConnectionFactory.isWifiConnected(getActivity())) {
            Drawable wifiDrawable = getResources().getDrawable(R.drawable.ic_wifi_big);
            wifiDrawable.setBounds(0, 0, wifiDrawable.getMinimumWidth(), wifiDrawable.getMinimumHeight());
            shareNetworkNumView.setVisibility(View.VISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_wifi_small);
            leftDrawable.setBounds(0, 0, DisplayUtils.dpToPx(getActivity(), 19), DisplayUtils.dpToPx(getActivity(), 17));
            networkNameView.setCompoundDrawables(leftDrawable, null, null, null);
            showNetworkName(ConnectionFactory.getWifiName(getActivity()));
            networkNameView.setVisibility(View.VISIBLE);

            haveWifiView.setCompoundDrawables(null, wifiDrawable, null, null);
            haveWifiView.setText(getString(R.string.test_now).toUpperCase());
            noNetworkView.setVisibility(View.GONE);
            presenter.startScan();
            // Overwrites the Wi-Fi name set above with getNetworkName's result, which is the name
            // left on screen.
            showNetworkName(ConnectionFactory.getNetworkName(getActivity()));
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (!ConnectionFactory.isNetworkConnected(BoostApplication.getInstance())) {
            bol = false;
            Drawable wifiDrawable = getResources().getDrawable(R.drawable.no_net_big);
            wifiDrawable.setBounds(0, 0, wifiDrawable.getMinimumWidth(), wifiDrawable.getMinimumHeight());
            haveWifiView.setCompoundDrawables(null, wifiDrawable, null, null);
            haveWifiView.setText(getString(R.string.wifi_disconnected_dialog_open_wifi).toUpperCase());
            shareNetworkNumView.setVisibility(View.INVISIBLE);
            networkNameView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            Drawable wifiDrawable = getResources().getDrawable(R.drawable.data_big);
            wifiDrawable.setBounds(0, 0, wifiDrawable.getMinimumWidth(), wifiDrawable.getMinimumHeight());
            haveWifiView.setCompoundDrawables(null, wifiDrawable, null, null);
            haveWifiView.setText(getString(R.string.test_now).toUpperCase());
            shareNetworkNumView.setVisibility(View.INVISIBLE);
            Drawable leftDrawable = getResources().getDrawable(R.drawable.icon_mobile_small);
            leftDrawable.setBounds(0, 0, DisplayUtils.dpToPx(getActivity(), 19), DisplayUtils.dpToPx(getActivity(), 16));
            networkNameView.setCompoundDrawables(leftDrawable, null, null, null);
            networkNameView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            showNetworkName(ConnectionFactory.getNetworkName(getActivity()));
        }
        if (bol) {
            rippleOneView.setVisibility(View.VISIBLE);
            rippleTwoView.setVisibility(View.VISIBLE);
        } else {
            rippleOneView.setVisibility(View.INVISIBLE);
            rippleTwoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered in onActivityCreated and unregistered in onDestroy; a broadcast whose action
        // matches re-runs updateNetworkUi.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    updateNetworkUi();
                }
            }
        };
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        getActivity().registerReceiver(resultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated on the same activity.
        getActivity().unregisterReceiver(resultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNetworkUi();
        checkAutoStart();//按启动参数自动触发检测
    }

    private void checkAutoStart() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Needs the extra set to true and the view created; topLayerCircleView is null before
        // onViewCreated.
        if (null != intent && intent.getBooleanExtra(StringDecoder.decode(""), false) && null != topLayerCircleView) {
            if (ConnectionFactory.isWifiConnected(BoostApplication.getInstance())) {
                autoStartPending = true;
                // The simulated tap goes through onClick's normal path, including the event report
                // and the mobile-data checks.
                topLayerCircleView.performClick();
            }
            // Writes false to a boolean extra on the activity intent after the check, whether or
            // not Wi-Fi was connected.
            intent.putExtra(StringDecoder.decode(""), false);
        }
    }

    private void buildRippleAnimation() {
        AnimatorSet rippleOneAnimator = new AnimatorSet();
        // Three float properties of rippleOneView are animated together, one from 0.3 to 0 and two
        // from 1 to 1.68. Repeat mode 1 is ValueAnimator.RESTART and count -1 is INFINITE, so each
        // loops forever.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 0.3f, 0);
        firstAnimator.setRepeatMode(1);
        firstAnimator.setRepeatCount(-1);

        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 1, 1.68f);
        secondAnimator.setRepeatMode(1);
        secondAnimator.setRepeatCount(-1);

        ObjectAnimator thirdAnimator = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 1f, 1.68f);
        thirdAnimator.setRepeatMode(1);
        thirdAnimator.setRepeatCount(-1);

        rippleOneAnimator.playTogether(firstAnimator, secondAnimator, thirdAnimator);
        rippleOneAnimator.setInterpolator(new DecelerateInterpolator());
        rippleOneAnimator.setDuration(2000);
        rippleOneAnimator.start();
        // Ripple two is a clone retargeted to rippleTwoView and started 500 ms later, so it runs a
        // quarter of the 2000 ms cycle behind ripple one.
        AnimatorSet rippleTwoAnimator = rippleOneAnimator.clone();
        rippleTwoAnimator.setTarget(rippleTwoView);
        rippleTwoAnimator.setStartDelay(500);
        rippleTwoAnimator.start();
    }

    @Override
    public void showNetworkName(String wifiName) {
        networkNameView.setText(wifiName);
    }

    @Override
    public void showDeviceCount(int num) {
        shareNetworkNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, num)));
    }

    /**
     * Builds the scan intent from an entry name read from the activity intent (defaulting to
     * OUTER_FUNC), blueLayerView's on-screen rectangle and, when pending, the auto-start flag.
     */
    private void startScanActivity() {
        Intent intent = new Intent(getActivity(), KuaiYiWFSecurityScanActivity.class);
        FunctionEntry entry = FunctionEntry.OUTER_FUNC;
        Intent intent1 = getActivity().getIntent();
        if (null != intent1) {
            String entryName = intent1.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(entryName)) {
                // Enum valueOf throws IllegalArgumentException when the name matches no
                // FunctionEntry constant.
                entry = FunctionEntry.valueOf(entryName);
            }
        }
        intent.putExtra(StringDecoder.decode(""), entry.name());
        Rect rect = new Rect(0, 0, blueLayerView.getWidth(), blueLayerView.getHeight());
        // Overwrites rect with blueLayerView's visible area in global coordinates, which goes to
        // the scan screen as an extra.
        blueLayerView.getGlobalVisibleRect(rect);
        intent.putExtra(StringDecoder.decode(""), rect);
        // The pending flag is cleared only when it is forwarded, so it rides on at most one scan
        // intent.
        if (ConnectionFactory.isWifiConnected(BoostApplication.getInstance()) && autoStartPending) {
            autoStartPending = false;
            intent.putExtra(autoStartExtra, true);
        }
        startActivity(intent);
        // Passing 0 and 0 turns off the default window animation for this launch.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each circle tap records an event carrying the current network name before a path is
        // chosen.
        if (v.getId() == R.id.topLayerCircle) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), ConnectionFactory.getNetworkName(getActivity()));
            } catch (JSONException e) {
            }
            EventReporter.getInstance(getActivity()).recordValue(StringDecoder.decode(""), null == jsonObject ? "" : jsonObject.toString());
            if (ConnectionFactory.isWifiConnected(BoostApplication.getInstance())) {
                startScanActivity();
            } else if (ConnectionFactory.isMobileConnected(BoostApplication.getInstance())) {
                if (NetworkPrefs.isDataNetworkAskSkipped(getActivity())) {
                    startScanActivity();
                } else {
                    // The dialog is built once. Its checkbox saves the skip preference as soon as
                    // it changes, before either button is pressed.
                    if (null == dialog) {
                        dialog = new ConfirmDialog(getActivity());
                        dialog.setTitle(R.string.consume_dialog_title);
                        dialog.setMessageText(getString(R.string.consume_dialog_message));
                        dialog.setCheckOption(R.string.network_ask_tips, false, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                NetworkPrefs.setDataNetworkAskSkipped(getActivity(), isChecked);
                            }
                        });
                        dialog.setCancelButton(getActivity().getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmButton(getActivity().getResources().getString(R.string.data_network_continue), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startScanActivity();
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            } else {
                // Neither Wi-Fi nor mobile data: starts an activity from an intent action alone.
                startActivity(new Intent(StringDecoder.decode("")));
            }
        } else if (v.getId() == R.id.share_network_num) {
            EventReporter.getInstance(getActivity()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
            Bundle bundle = new Bundle();
            // The cast requires devices to be an ArrayList or null; any other List type throws
            // ClassCastException here.
            bundle.putParcelableArrayList(StringDecoder.decode(""), (ArrayList<? extends Parcelable>) devices);
            bundle.putLong(StringDecoder.decode(""), lastUpdateTime);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onDevicesFound(final List<Device> devices) {
        Activity activity = getActivity();
        if (null != activity) {
            // UI updates are posted to the main thread. isAdded skips them if the fragment has
            // been detached in the meantime.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        NetSecurityTabFragment.this.devices = devices;
                        // A null list is still stored, but the count on screen stays unchanged.
                        if (null != devices) {
                            shareNetworkNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, devices.size())));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records an event with the network name each time the tab becomes visible to the user;
        // becoming hidden records nothing.
        if (isVisibleToUser) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(""), ConnectionFactory.getNetworkName(BoostApplication.getInstance()));
            } catch (JSONException e) {
            }
            EventReporter.getInstance(getActivity()).recordValue(StringDecoder.decode(""), null == jsonObject ? "" : jsonObject.toString());
        }

    }
}

/*
 * Lists installed apps, lets the user tick several and starts a system uninstall request for each,
 * and shows ads around the results. onCreate registers a receiver, then loads the apps on a
 * background thread and hands them to the adapter on the UI thread; showList picks which of the
 * three in-memory lists the adapter copies. Checkbox changes go into selectedApps, which sets the
 * uninstall button's text and enabled state. Each broadcast the receiver gets drops that package
 * from the lists and the selection, bumps uninstalledCount and reveals the ad container; onResume
 * later reports the count in a Snackbar and loads an ad while that container is visible.
 */
package com.app.booster.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseActivity;
import com.app.booster.utils.SettingsPermissionHelper;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.ActivityUtils;
import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.AdLoader;
import app.util.AppInfo2;
import app.util.AppManager;
import app.util.ClickGuard;
import app.util.ClickTracker;
import app.util.CommonDialogBuilder;
import app.util.DebugConfig;
import app.util.MainThreadPoster;
import app.util.NativeAdWrapper;
import app.util.RiskConfig;
import app.util.DisplayUtils;
import app.util.SizeFormatter;
import app.util.StringDecoder;
import app.util.ToastUtils;
import app.util.EventReporter;

public class AppManagerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Event label reported once per onCreate through EventReporter.
     */
    public static final String APP_MANAGER_SHOW = StringDecoder.decode("");

    private static final String TAG = AppManagerActivity.class.getSimpleName();

    /**
     * 排序方式 - 所有应用
     */
    private static final int MODE_ALL_APPS = 1;

    /**
     * Values for sortMode; showList maps MODE_USER_APPS to systemApps, sorted by cache size, and
     * MODE_SYSTEM_APPS to userApps, sorted by install time.
     */
    private static final int MODE_USER_APPS = 2;
    private static final int MODE_SYSTEM_APPS = 3;

    /**
     * Request code passed to the usage-access settings relay; onActivityResult reacts only to this
     * one.
     */
    private static final int REQUEST_SETTINGS = 4;
    private static final int REQUEST_ACCESS = 5;

    private AppListAdapter listAdapter;

    private View adContainer;
    private AutoRefreshAdView adView;

    /**
     * 广告加载方式，由配置决定
     *  0 - 原始的广告加载
     *  其他 - 使用 FLAdLoader 加载
     */
    private int adMode = 1;
    /**
     * Rebuilt on every loadFlAd call, so only the latest loader is held.
     */
    private FLAdLoader adLoader;

    /**
     * Starts at MODE_USER_APPS, so the first list shown after loading is the cache-size order; the
     * name button switches it to MODE_ALL_APPS, and onActivityResult falls back to MODE_ALL_APPS
     * when access is still denied.
     */
    private int sortMode = MODE_USER_APPS;

    /**
     * 所有应用列表
     */
    private List<AppInfo2> allApps = new ArrayList<>();

    /**
     * Copy of allApps sorted by AppManager.INSTALL_TIME_ORDER, cleared and refilled each time
     * loading finishes.
     */
    private final List<AppInfo2> userApps = new ArrayList<>();

    /**
     * Copy of allApps sorted by AppManager.CACHE_SIZE_ORDER; this is the list shown for
     * MODE_USER_APPS and for every non-MODE_ALL_APPS refresh in the receiver.
     */
    private final List<AppInfo2> systemApps = new ArrayList<>();

    /**
     * Ticked apps keyed by package name, so ticking the same package twice keeps one entry; the
     * receiver removes a key once its broadcast arrives.
     */
    private final HashMap<String, AppInfo2> selectedApps = new HashMap<>();

    private RadioButton sortBySizeButton;

    /**
     * 按名称排序
     */
    private TextView sortByNameButton;

    private RelativeLayout progressLayout;
    private ListView appListView;
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout titleBar;
    private Button uninstallButton;
    private PackageManager packageManager;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private UninstallReceiver uninstallReceiver;

    /**
     * Uninstall broadcasts counted since the last reset; reset when a batch starts, when loading
     * finishes and after onResume shows it in a Snackbar.
     */
    private int uninstalledCount = 0;

    /**
     * Binds views and click handlers; the uninstall button starts disabled until
     * setUninstallButtonText sees a selection. Must run before loadAppList, which sets the adapter
     * on appListView.
     */
    private void initViews() {
        sortBySizeButton = findViewById(R.id.orderby_ysize);
        sortBySizeButton.setOnClickListener(this);
        sortByNameButton = findViewById(R.id.orderby_yname);
        sortByNameButton.setOnClickListener(this);
        progressLayout = findViewById(R.id.progress_layout);
        appListView = findViewById(R.id.all_apps_list);
        backButton = findViewById(R.id.back_btn);
        uninstallButton = findViewById(R.id.uninstall_apps);
        backButton.setOnClickListener(this);

        titleText = findViewById(R.id.title_text);
        titleText.setText(getResources().getString(R.string.app_manager));

        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));

        uninstallButton.setOnClickListener(this);
        uninstallButton.setEnabled(false);
    }

    /**
     * Factory handed to showAutoRefreshAd so each refresh gets a new ResultNativeAdView wrapped
     * for the loader.
     */
    private NativeAdWrapper createResultAdView() {
        return new NativeAdWrapper(new ResultNativeAdView(this));
    }

    /**
     * Static, so the one-second throttle on the size-sort button spans every instance of this
     * activity in the process.
     */
    private static long lastClickTime;//上次点击的时间

    private static final int CLICK_INTERVAL_MS = 1 * 1000;//时间间隔

    /**
     * Single handler for the back, ad-close, both sort and uninstall views registered in initViews
     * and initAdViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.close_btn:
                adContainer.setVisibility(View.GONE);
                break;
            // Shows allApps in the order the loader returned it, after scrolling the list to the
            // top.
            case R.id.orderby_yname:
                sortMode = MODE_ALL_APPS;
                sortByNameButton.setText(R.string.orderby_app);
                appListView.smoothScrollToPosition(0);
                showList(sortMode);
                break;

            case R.id.orderby_ysize:
                long curClickTime = System.currentTimeMillis();        //再次获得当前的时间
                // Example: a click at 5000 ms after one at 4400 ms gives 600, below 1000, so it is
                // ignored and lastClickTime stays 4400.
                if ((curClickTime - lastClickTime) >= CLICK_INTERVAL_MS) {           //进行时间差的判断
                    lastClickTime = curClickTime;                      //保存上次点击的时间
                    boolean hasAccess = AppManager.getInstance(this).hasUsageAccess(this);
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, StringDecoder.decode("") + hasAccess);
                    }

                    // The sort switches even without usage access; the dialog only asks for it,
                    // and each row keeps its size hidden until access is granted.
                    sortMode = MODE_USER_APPS;
                    if (!hasAccess) {
                        showSizePermissionDialog();
                    }

                    appListView.smoothScrollToPosition(0);
                    showList(sortMode);
                }
                break;

            case R.id.uninstall_apps:
                // 卸载按钮上报
                ClickTracker.getInstance().track(StringDecoder.decode(""));

                // Tracking runs before the fast-click check, so rapid repeats are still counted
                // but do not start a second uninstall batch.
                if (ClickGuard.isFastClick(v)) {
                    return;
                }

                uninstallLoadAd();
                break;
        }
    }

    /**
     * Fills the detail layout with install date, version and cache size, then offers a single-app
     * uninstall. getPackageInfo throws NameNotFoundException when the package is gone, in which
     * case no dialog appears and the trace is printed.
     */
    private void showAppDetailDialog(AppInfo2 app) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.uninstall_item_dialog_layout, null, false);

            TextView versionTextView = view.findViewById(R.id.app_version);
            TextView dateTextView = view.findViewById(R.id.app_install_date);
            TextView sizeTextView = view.findViewById(R.id.app_size);

            long val = app.firstInstallTime;
            String result = new SimpleDateFormat(StringDecoder.decode("")).format(new Date(val));

            dateTextView.setText(getResources().getString(R.string.app_install_time, result));

            PackageInfo info = getPackageManager().getPackageInfo(app.packageName, 0);
            versionTextView.setText(getResources().getString(R.string.app_version, info.versionName));

            String bytes = SizeFormatter.formatSize(app.cacheSize);
            sizeTextView.setText(getResources().getString(R.string.app_size, bytes));

            new CommonDialogBuilder(this)
                    .setTitle(app.label)
                    .setIcon(app.icon)
                    .setView(view)
                    .setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds a URI from a prefix plus the package name and starts the
                            // system activity for it; the outcome arrives later through
                            // UninstallReceiver, not here.
                            String packageURI = StringDecoder.decode("") + app.packageName;
                            Uri uri = Uri.parse(packageURI);
                            Intent uninstallIntent = new Intent(StringDecoder.decode(""), uri);
                            startActivity(uninstallIntent);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog for uninstalling every selected app; confirming calls uninstallApp and
     * closes it.
     */
    private void showUninstallDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        View view = LayoutInflater.from(this).inflate(R.layout.uninstall_dialog_layout, null, false);
        TextView messageTextView = view.findViewById(R.id.apps_will_be_uninstalled);
        Button cancelButton = view.findViewById(R.id.cancel_button);
        Button confirmButton = view.findViewById(R.id.uninstall_apps);

        String message = getResources().getString(R.string.apps_will_be_uninstalled);
        // Three selected apps put "3" into the plural string; one uses the singular string; with
        // none the plural template is shown unformatted.
        if (selectedApps.size() > 1) {
            message = String.format(message, "" + selectedApps.size());
        } else if (selectedApps.size() == 1) {
            message = getResources().getString(R.string.app_will_be_uninstalled);
        }
        messageTextView.setText(message);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallApp(selectedApps);
                dialog.dismiss();
            }
        });

        dialog.setView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixed 280 by 164 dp box, centred; the bitmap-less BitmapDrawable replaces the default
        // window background so only the inflated layout is drawn.
        lp.width = DisplayUtils.dpToPx(this, 280);
        lp.height = DisplayUtils.dpToPx(this, 164);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Order matters: the receiver is registered before any uninstall can start, views are bound
     * before initAdViews and loadAppList touch them, and adMode is read before onResume can load
     * an ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        packageManager = getPackageManager();

        uninstallReceiver = new UninstallReceiver();

        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        uninstalledCount = 0;

        // The filter's action and data scheme decide which broadcasts reach UninstallReceiver,
        // which expects the package name as the second piece of the data string.
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
        intentFilter.addDataScheme(StringDecoder.decode(""));
        registerReceiver(uninstallReceiver, intentFilter);

        // adMode keeps its default of 1, the FLAdLoader path, when no NO_RISK config exists;
        // otherwise it takes the config's minInterval value, and only 0 selects AdLoader.
        RiskConfig.RiskLevelConfig cfg = RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK);
        if (cfg != null) {
            this.adMode = cfg.minInterval;
        }

        initViews();

        initAdViews();

        loadAppList();

        EventReporter.getInstance(getApplicationContext());
        EventReporter.reportLabel(APP_MANAGER_SHOW);
    }

    /**
     * The close button shares onClick, which only hides the container; onResume loads ads only
     * while the container is visible.
     */
    private void initAdViews() {
        adContainer = findViewById(R.id.app_manager_ad_container);
        adView = findViewById(R.id.ad_view);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    /**
     * Creates a fresh adapter on each call, so a reload after access is granted also resets the
     * shown rows while selectedApps is kept. Loading runs off the UI thread; list copies, sorting
     * and view updates run on it.
     */
    private void loadAppList() {
        listAdapter = new AppListAdapter(this);
        appListView.setAdapter(listAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // allApps is reassigned on the worker thread and read by the UI-thread block that
                // runOnUiThread posts afterwards.
                allApps = AppManager.getInstance(AppManagerActivity.this).loadInstalledApps(AppManagerActivity.this, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both copies are cleared first so a reload does not duplicate entries.
                        uninstalledCount = 0;
                        userApps.clear();
                        systemApps.clear();

                        systemApps.addAll(allApps);
                        userApps.addAll(allApps);

                        // A failing cache-size sort is reported to the crash reporter and leaves
                        // systemApps in load order, so the screen still appears; the install-time
                        // sort has no such guard.
                        try {
                            Collections.sort(systemApps, AppManager.CACHE_SIZE_ORDER);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                        Collections.sort(userApps, AppManager.INSTALL_TIME_ORDER);

                        progressLayout.setVisibility(View.GONE);
                        showList(sortMode);
                        // Without usage access each finished load shows the permission prompt,
                        // unless the activity is finishing.
                        if (!AppManager.getInstance(AppManagerActivity.this).hasUsageAccess(AppManagerActivity.this)) {
                            showSizePermissionDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Bottom prompt asking for usage access; it can be reached from the loader's posted callback,
     * so it returns early when the activity is finishing or destroyed.
     */
    private void showSizePermissionDialog() {
        if (ActivityUtils.isFinishingOrDestroyed(this)) {
            return;
        }

        final AppCompatDialog dialog = new AppCompatDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.apk_size_permission_dialog_layout, null, false);
        TextView message = view.findViewById(R.id.dialog_message);
        message.setText(String.format(getString(R.string.size_permission_dialog_message), getResources().getString(R.string.app_name)));
        Button btn = view.findViewById(com.kuaiyi.wifi.boost.kywf.R.id.op);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens usage-stats settings through the helper with REQUEST_SETTINGS, so coming
                // back lands in onActivityResult.
                SettingsPermissionHelper.startRelayForResult(AppManagerActivity.this, SettingsPermissionHelper.TYPE_USAGE_STATS, REQUEST_SETTINGS);
                dialog.dismiss();
            }
        });
        ImageView closeIv = view.findViewById(R.id.closeBtn);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Full-width, content-height bottom layout is applied after show, then the slide animation
        // style is set.
        dialog.show();
        dialogWindow.setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

    }

    /**
     * Copies the chosen list into the adapter; an unknown mode leaves the current rows in place.
     */
    private void showList(int mode) {
        if(DebugConfig.DEBUG){
            Log.d(TAG, StringDecoder.decode("") + mode);
        }
        switch (mode) {
            case MODE_ALL_APPS:
                listAdapter.setItems(allApps);
                break;
            case MODE_USER_APPS:
                listAdapter.setItems(systemApps);
                break;
            case MODE_SYSTEM_APPS:
                listAdapter.setItems(userApps);
                break;
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, so each row bind formats independently; the
     * pattern comes from StringDecoder.
     */
    public String formatDate(long val) {
        String result = new SimpleDateFormat(StringDecoder.decode("")).format(new Date(val));
        return result;
    }

    /**
     * Returning from settings with access granted shows the progress overlay and reloads so sizes
     * can be shown; without access sortMode drops to MODE_ALL_APPS, which the next showList call
     * uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SETTINGS:
                boolean hasAccess = AppManager.getInstance(this).hasUsageAccess(this);
                if (hasAccess) {
                    progressLayout.setVisibility(View.VISIBLE);
                    loadAppList();
                } else {
                    sortMode = MODE_ALL_APPS;
                }
                break;

            default:
                break;
        }
    }

    /**
     * After the default back handling, sends a broadcast whose action is this app's package name
     * plus a decoded suffix; only receivers registered for that action get it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent2 = new Intent();
        intent2.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent2);
    }

    /**
     * Handles each broadcast matching the onCreate filter: reveals the ad container, counts one
     * uninstall, and strips the package from the selection and all three lists before refreshing
     * the adapter.
     */
    public class UninstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String packageName = intent.getDataString();
            if (DebugConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + intent.getAction() + StringDecoder.decode("") + packageName);
            }
            adContainer.setVisibility(View.VISIBLE);
            uninstalledCount++;

            // The package name is the second piece of the split data string; with no separator
            // there is no second piece and the index throws.
            String[] tmp = packageName.split(StringDecoder.decode(""));
            String realPkgName = tmp[1];
            selectedApps.remove(realPkgName);

            // Updates the button after the selection shrinks; with nothing left it becomes
            // disabled.
            setUninstallButtonText();

            // The loop breaks right after removing, which keeps the for-each from advancing over
            // the changed list; the same object is also removed from both sorted copies.
            for (AppInfo2 app : allApps) {
                if (app.packageName.equals(realPkgName)) {
                    boolean removed = allApps.remove(app);
                    systemApps.remove(app);
                    userApps.remove(app);
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, StringDecoder.decode("") + app.packageName + StringDecoder.decode("") + packageName + StringDecoder.decode("") + removed);
                    }
                    break;
                }
            }
            // Any mode other than MODE_ALL_APPS refreshes with systemApps, the cache-size order.
            if (sortMode == AppManagerActivity.MODE_ALL_APPS) {
                listAdapter.setItems(allApps);
            } else {
                listAdapter.setItems(systemApps);
            }
        }
    }

    /**
     * The Snackbar check runs 500 ms later, so broadcasts delivered within that window join the
     * same tip. Example: two broadcasts make uninstalledCount 2, the tip shows "2" once and the
     * count returns to 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(DebugConfig.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") + uninstalledCount);
        }
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (uninstalledCount != 0) {
                    String tip = String.format(getResources().getString(R.string.apps_have_been_uninstalled),
                            "" + uninstalledCount);
                    Snackbar.make(uninstallButton,
                            tip,
                            Snackbar.LENGTH_SHORT).show();
                    uninstalledCount = 0;
                }
            }
        }, 500);

        // Ads load only after an uninstall broadcast has made the container visible and it has not
        // been closed; adMode 0 uses AdLoader, anything else FLAdLoader.
        if (adContainer.getVisibility() == View.VISIBLE) {
            if (adMode == 0) {
                AdLoader.getInstance().loadAd(this, adView, StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                // 加载一次广告
                loadFlAd();
            }
        }
    }

    /**
     * Express height is 85% of screen width, truncated: a 1080 px width gives 918. The callback
     * overrides only call the defaults.
     */
    private void loadFlAd() {
        double expressViewHeight = (DisplayUtils.getScreenWidth() * 0.85);
        adLoader = new FLAdLoader.Builder(this)
                .setExpressHeight((int) expressViewHeight)
                .setSlotId(StringDecoder.decode(""))
                .setPositionId(StringDecoder.decode(""))
                .build();
        adLoader.setCallback(new AdLoadListener() {
            @Override
            public void onLoadFailed(AdError adError) {
                super.onLoadFailed(adError);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
            }

            @Override
            public void onRenderFailed(AdError adError) {
                super.onRenderFailed(adError);
            }
        });

        adLoader.showAutoRefreshAd(
                this,
                adView,
                this::createResultAdView, RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
    }

    /**
     * The AdLoader ad is destroyed before super.onDestroy; the receiver is unregistered
     * afterwards, only if it was created.
     */
    @Override
    public void onDestroy() {
        AdLoader.getInstance().destroyAd(StringDecoder.decode(""));

        super.onDestroy();
        if (uninstallReceiver != null) {
            unregisterReceiver(uninstallReceiver);
        }
    }

    /**
     * Keeps its own copy of the rows, so removals from the activity's lists show only after
     * setItems is called again.
     */
    public class AppListAdapter extends BaseAdapter {

        private final List<AppInfo2> items = new ArrayList<>();
        private final Context context;

        public AppListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Clears then copies, so the adapter never shares a list with the activity.
         */
        public void setItems(List<AppInfo2> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // items is final and never null, so this returns its size, 0 when empty.
            if (items == null || items.size() == 0) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Positions past the end report disabled instead of reaching getItem.
         */
        @Override
        public boolean isEnabled(int position) {
            if (position >= getCount()) {
                return false;
            }
            return super.isEnabled(position);
        }

        /**
         * Reuses the row's ViewHolder through the view tag and resets visibility, since a recycled
         * row may have had its size hidden.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.app_manage_item_layout, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.app_icon);
                holder.name = convertView.findViewById(R.id.app_name);
                holder.checkBox = convertView.findViewById(R.id.switch_compat);
                holder.installTime = convertView.findViewById(R.id.install_time);
                holder.size = convertView.findViewById(R.id.app_size);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.size.setVisibility(View.VISIBLE);

            AppInfo2 app = items.get(position);
            if(DebugConfig.DEBUG){
                Log.d(TAG, StringDecoder.decode("") + app);
            }
            holder.name.setText(app.label);
            holder.icon.setImageDrawable(app.icon);

            String strDate = formatDate(app.firstInstallTime);
            holder.installTime.setText(strDate);
            String size = SizeFormatter.formatSize(app.cacheSize);
            holder.size.setText(size);

            // Usage access is checked on every bind; without it the size keeps its space in the
            // layout but is hidden.
            boolean hasAccess = AppManager.getInstance(context).hasUsageAccess(context);
            if (!hasAccess) {
                holder.size.setVisibility(View.INVISIBLE);
            }

            // The listener is replaced before setChecked, so restoring a recycled row's state
            // updates this row's app, not the previous one; setChecked then fires it with the
            // state already in selectedApps, leaving the map unchanged and refreshing the button.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    if (isChecked) {
                        selectedApps.put(app.packageName, app);
                    } else {
                        selectedApps.remove(app.packageName);
                    }
                    setUninstallButtonText();
                }
            });
            holder.checkBox.setChecked(selectedApps.containsKey(app.packageName));

            // Row taps open the detail dialog, with the fast-click guard blocking repeats.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)){
                        return;
                    }

                    showAppDetailDialog(app);
                }
            });
            return convertView;
        }


    }

    /**
     * Cached row views stored in each row's tag by getView.
     */
    public class ViewHolder {
        /**
         * 应用图标
         */
        public ImageView icon;

        /**
         * 应用名称
         */
        public TextView name;

        /**
         * 选择框
         */
        public CheckBox checkBox;

        /**
         * 安装时间
         */
        public TextView installTime;

        /**
         * 占用空间
         */
        public TextView size;


    }

    /**
     * With usage access, the label shows the summed cache size of the selection, e.g. apps of 10
     * MB and 5 MB sum to 15 MB before formatting into the sized string; a zero sum keeps the plain
     * label, and without access the label is untouched. The enabled state follows the selection in
     * both cases.
     */
    public void setUninstallButtonText() {
        AppManager.getInstance(AppManagerActivity.this);
        if (AppManager.hasUsageAccess(AppManagerActivity.this)) {
            String defaultText = getResources().getString(R.string.uninstall);
            Set<Map.Entry<String, AppInfo2>> s = selectedApps.entrySet();

            if (selectedApps.size() == 0) {
                uninstallButton.setText(defaultText);
            } else {
                String short_name = getResources().getString(R.string.uninstall_apps_size);
                long sum = 0;
                Iterator<Map.Entry<String, AppInfo2>> iterator = s.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AppInfo2> entry = iterator.next();
                    sum += entry.getValue().cacheSize;
                }
                String text = defaultText;

                if (sum != 0) {
                    String size = SizeFormatter.formatSize(sum);
                    text = String.format(short_name, size);
                }

                uninstallButton.setText(text);
            }
        }

        if (selectedApps.size() > 0) {
            uninstallButton.setEnabled(true);
        } else {
            uninstallButton.setEnabled(false);
        }
    }

    /**
     * Starts one system uninstall activity per key of the given map; each finished uninstall comes
     * back through UninstallReceiver, which increments the count reset here. Returns at once when
     * the activity's selection is empty.
     */
    public void uninstallApp(HashMap<String, AppInfo2> selectedApps) {
        if (this.selectedApps.size() == 0){
            return;
        }

        uninstalledCount = 0;
        Set<String> s = selectedApps.keySet();
        Iterator<String> iterator = s.iterator();
        while (iterator.hasNext()) {
            String pkg = iterator.next();
            String packageURI = StringDecoder.decode("") + pkg;
            Uri uri = Uri.parse(packageURI);
            Intent uninstallIntent = new Intent(StringDecoder.decode(""), uri);

            if (DebugConfig.DEBUG) {
                Log.d(TAG, StringDecoder.decode("") + pkg);
            }
            startActivity(uninstallIntent);
        }

    }

    /**
     * With adMode 0 an ad is requested without a callback before the uninstall requests start;
     * with an empty selection a toast explains instead.
     */
    public void uninstallLoadAd() {
        if (selectedApps.size() > 0) {
            // 加载一次广告
            if (adMode == 0) {
                AdLoader.getInstance().requestAdNoCallback(this,
                        StringDecoder.decode(""), adView, StringDecoder.decode(""), true);
            }
            uninstallApp(selectedApps);
        } else {
            ToastUtils.show(getString(R.string.uninstall_app_btn_non_tip));
        }
    }
}

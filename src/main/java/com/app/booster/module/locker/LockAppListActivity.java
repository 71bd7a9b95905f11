/*
 * Lists the apps returned by AppManager.loadUserApps in one RecyclerView, split into a locked
 * section and an unlocked section, and lets the user toggle each app's lock, which is saved
 * through LockConfig. onCreate loads the apps and shows a PermissionTipDialog when usage access or
 * the runtime permission is missing. onResume regroups the apps by LockConfig's locked packages,
 * sorts both groups and gives them to AppListAdapter, which holds the same list objects and edits
 * them in place on each toggle. The two grants are chained: when one is granted, the result
 * handlers check the other, and the chain ends in refreshPermissionState. Leaving while no
 * security question is stored first shows LockExitDialog, unless the exit tip is suppressed.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFGuideDialogActivity;
import com.app.booster.activity.KuaiYiWFLockAppSearchActivity;
import com.app.booster.activity.KuaiYiWFLockSettingActivity;
import com.app.booster.activity.KuaiYiWFLockerAnswerSetActivity;
import com.app.booster.base.BaseActivity;
import com.app.booster.module.locker.locksplash.PermissionTipDialog;
import com.app.booster.utils.SettingsPermissionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import app.util.AppInfo2;
import app.util.AppManager;
import app.util.DialogFactory;
import app.util.DialogConfig;
import app.util.LockConfig;
import app.util.LockExitDialog;
import app.util.LockMonitor;
import app.util.MainThreadPoster;
import app.util.AnswerStore;
import app.util.StringDecoder;
import app.util.SuggestedLockApps;
import app.util.ToastUtils;
import kotlin.Unit;

public class LockAppListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    /**
     * Refilled in place on each onResume and shared by reference with the adapter, which moves
     * entries between this list and unlockedApps on toggles.
     */
    private List<AppInfo2> lockedApps;
    private List<AppInfo2> unlockedApps;
    private Set<String> lockedPackages;
    private RelativeLayout headerBar;
    private ConstraintLayout securityQuestionLayout;
    /**
     * Loaded only in onCreate; each onResume regroups these same objects and sets flags on them.
     */
    private List<AppInfo2> allApps;
    private ImageView rightButton;
    /**
     * Apps whose package is in this set get isSuggested and sort to the top of their section.
     */
    private Set<String> safePackages;
    /**
     * Request code for the usage-access guide flow; onActivityResult dispatches on it.
     */
    private static final int REQUEST_CODE_GUIDE = 4;
    /**
     * Request code for both the direct permission request and the settings relay, so it reaches
     * onRequestPermissionsResult or onActivityResult depending on which path ran.
     */
    private static final int REQUEST_CODE_STORAGE = 5;

    /**
     * Stays null when onCreate found both grants present; every use is null-checked.
     */
    private PermissionTipDialog permissionTipDialog;

    /**
     * Cached grant flags read by the header row and the tip-confirm handler. They are refreshed in
     * onCreate, in refreshPermissionState, and in onResume only while a tip dialog exists.
     */
    private boolean usageAccessGranted;
    private boolean permissionGranted;

    /**
     * Runtime-permission step of the chain. It asks again, sends the user to settings, or moves on
     * to usage access when the permission is already held.
     */
    private void checkStoragePermission() {
        String permission = StringDecoder.decode("");
        // 权限检测
        int result = ContextCompat.checkSelfPermission(this, permission);
        // checkSelfPermission returns only GRANTED or DENIED, so the two branches cover every
        // result.
        if (result == PackageManager.PERMISSION_DENIED) {
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(
                    LockAppListActivity.this, permission);
            // 返回true
            // 说明用户没有勾上“不再提示”那个框，并且选择的是“拒绝”
            // 如果是 false 需要进行判断是没有勾选“不再询问”还是，系统中权限被禁止
            // 一般指：(1)第一次请求权限时，(2)没有勾选"不再询问"，且上次用户选择的是"拒绝"。上面 2 中情况，系统许可对话框会出现
            // (1)系统设置中此App的开关没有打开，
            // (2)用户上次拒绝授权时勾选了"不再提示"，
            // (3) 已禁止本应用请求权限
            if (shouldShow) {
                // A rationale means the system prompt can still appear, so the permission is
                // requested directly.
                requestPermissionOrOpenSettings(true);
            } else {
                // Without a rationale the system prompt may not show, so the app's own dialog
                // offers the settings screen. Its positive button goes through
                // requestPermissionOrOpenSettings(false).
                DialogConfig dialogBean = new DialogConfig();
                dialogBean.setContext(this);
                dialogBean.setTitle(getResources().getString(R.string.access_app_lock_title));
                dialogBean.setMessage(getResources().getString(R.string.access_storage_go_setting_message));
                dialogBean.setPositiveText(getResources().getString(R.string.to_setting));
                dialogBean.setNegativeText(getResources().getString(R.string.no_and_cancel));
                dialogBean.setPositiveAction(() -> onRationaleAccepted());

                // Declining only closes the tip dialog; the grant flags and the header warning
                // stay as they were.
                dialogBean.setNegativeAction(() -> onRationaleDeclined());
                DialogFactory.create(dialogBean).show();
            }

        } else if (result == PackageManager.PERMISSION_GRANTED) {
            // Permission already held, so the next missing grant is usage access.
            if (!AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this)) {
                openGuideActivity();
            } else {
                refreshPermissionState();
            }
        }
    }

    /**
     * Final step of every grant chain. It re-reads both grants, rebinds position 0 (the
     * locked-section title carrying the warning banner) so the banner hides once both are held,
     * and closes the tip dialog.
     */
    private void refreshPermissionState() {
        usageAccessGranted =
                AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this);
        permissionGranted = ContextCompat.checkSelfPermission(LockAppListActivity.this,
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
        adapter.notifyItemChanged(0);

        if (permissionTipDialog != null) {
            permissionTipDialog.dismiss();
        }
    }

    private void onRationaleAccepted() throws Exception {

        requestPermissionOrOpenSettings(false);
    }

    private void onRationaleDeclined() throws Exception {

        if (permissionTipDialog != null) {
            permissionTipDialog.dismiss();
        }
    }

    /**
     * Usage access is pursued before the runtime permission; when both are held nothing happens.
     */
    private Unit onPermissionTipConfirm() {
        if (!usageAccessGranted) {
            openGuideActivity();
        } else if (!permissionGranted) {
            checkStoragePermission();
        }
        return null;
    }

    /**
     * Starts the guide screen 100 ms later on the main thread. At once it starts the usage-stats
     * settings relay with REQUEST_CODE_GUIDE, the code onActivityResult checks to go on with the
     * chain.
     */
    private void openGuideActivity() {
        // 延迟打开引导页
        final Intent intent = new Intent(LockAppListActivity.this, KuaiYiWFGuideDialogActivity.class);
        intent.putExtra(StringDecoder.decode(""), REQUEST_CODE_GUIDE);
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 100);
        SettingsPermissionHelper.startRelayForResult(LockAppListActivity.this, SettingsPermissionHelper.TYPE_USAGE_STATS, REQUEST_CODE_GUIDE);
    }


    /**
     * True asks the system directly; false opens the settings relay with a message. Both use
     * REQUEST_CODE_STORAGE.
     */
    private void requestPermissionOrOpenSettings(boolean requestPermission) {
        if (requestPermission) {
            ActivityCompat.requestPermissions(LockAppListActivity.this,
                    new String[]{StringDecoder.decode("")}, REQUEST_CODE_STORAGE);
        } else {
            SettingsPermissionHelper.startRelayForResultWithMessage(LockAppListActivity.this, SettingsPermissionHelper.TYPE_RUNTIME,
                    REQUEST_CODE_STORAGE, StringDecoder.decode(""));
        }
    }

    /**
     * Kept so the dialog's listeners can read its check box and so onResume can close it once a
     * question exists.
     */
    private LockExitDialog guideDialog;

    private void showExitConfirmDialog() {
        guideDialog = new LockExitDialog(LockAppListActivity.this);
        guideDialog.setOnSetQuestionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box stores 1, which makes getSkipExitTip() greater than 0 and stops
                // the exit dialog from appearing from onBackPressed or the back button again.
                if (guideDialog.getCheckBox().isChecked()) {
                    LockConfig.getInstance().setSkipExitTip(1);
                }

                // Goes to the question setup screen. If a question is saved there, onResume closes
                // the dialog on return.
                startActivity(new Intent(getApplicationContext(), KuaiYiWFLockerAnswerSetActivity.class));
                guideDialog.dismiss();
            }
        });
        guideDialog.setOnExitClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDialog.getCheckBox().isChecked()) {
                    LockConfig.getInstance().setSkipExitTip(1);
                }
                // Exits directly with finish, so onBackPressed is not run again.
                finish();
            }
        });
        guideDialog.setOnCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDialog != null) {
                    guideDialog.dismiss();
                }
            }
        });
        guideDialog.show();
    }

    /**
     * Sorts in place, so the adapter sees the order at once. Reversing Boolean order puts
     * suggested apps first, and ties go by natural label order; for example [B not suggested, C
     * suggested, A suggested] becomes A, C, B.
     */
    private void sortApps(List<AppInfo2> appList) {
        Collections.sort(appList, Comparator.comparing((AppInfo2 appInfo) -> appInfo.isSuggested)
                .reversed().thenComparing(appInfo -> appInfo.label));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored here; each branch re-reads the real grant state instead.
        super.onActivityResult(requestCode, resultCode, data);

        // 判断是否成功
        if (requestCode == REQUEST_CODE_GUIDE) {
            // If usage access is still missing, nothing happens and the header warning stays
            // visible.
            boolean present = AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this);
            if (present) {
                int checkResult =
                        ContextCompat.checkSelfPermission(LockAppListActivity.this, StringDecoder.decode(""));
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    checkStoragePermission();
                } else {
                    refreshPermissionState();
                }
            }
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            // After returning from the settings relay, continue to usage access only if the
            // permission was actually granted.
            int checkResult =
                    ContextCompat.checkSelfPermission(LockAppListActivity.this, StringDecoder.decode(""));
            // 有权限
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                if (!AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this)) {
                    openGuideActivity();
                } else {
                    refreshPermissionState();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same condition as the back button: show the exit dialog only when no question is stored
        // and the tip has not been suppressed.
        if (AnswerStore.getQuestion() == null && LockConfig.getInstance().getSkipExitTip() <= 0) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_search:
                startActivity(new Intent(getApplicationContext(), KuaiYiWFLockAppSearchActivity.class));
                // Fade transition for the search screen.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                break;
            case R.id.back_btn:

                if (AnswerStore.getQuestion() == null && LockConfig.getInstance().getSkipExitTip() <= 0) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.cl_set_security_question:
                startActivity(new Intent(this, KuaiYiWFLockerAnswerSetActivity.class));

                break;
            case R.id.right_btn:
                startActivity(new Intent(this, KuaiYiWFLockSettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app_list);
        headerBar = findViewById(R.id.header_bar_root);
        getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        headerBar.setBackgroundColor(this.getResources().getColor(R.color.similar_pic_title_bar_color));
        securityQuestionLayout = findViewById(R.id.cl_set_security_question);
        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        securityQuestionLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_list);
        findViewById(R.id.cl_search).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // 初始化数据
        lockedApps = new ArrayList<>();
        // 使用AppManager获取应用列表
        allApps = AppManager.getInstance(getApplicationContext()).loadUserApps(getApplicationContext(),true);
        unlockedApps = new ArrayList<>();
        safePackages = SuggestedLockApps.getPackages();

        usageAccessGranted =
                AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this);
        permissionGranted = ContextCompat.checkSelfPermission(LockAppListActivity.this,
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;

        // The tip dialog appears only when at least one grant is missing.
        boolean showTip = !usageAccessGranted || !permissionGranted;
        if (showTip) {
            permissionTipDialog = new PermissionTipDialog(usageAccessGranted, permissionGranted);
            permissionTipDialog.setOnConfirmListener(() -> onPermissionTipConfirm());
            permissionTipDialog.showDialog(getSupportFragmentManager());
        }

        // 初始化RecyclerView和适配器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's lists stay null until updateLists runs. onResume calls it before the first
        // layout pass, so getItemCount is not queried earlier.
        adapter = new AppListAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is not read; the permission is re-checked directly, the same way the
        // settings branch of onActivityResult does.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            int checkResult =
                    ContextCompat.checkSelfPermission(LockAppListActivity.this, StringDecoder.decode(""));
            // 有权限
            if (checkResult == PackageManager.PERMISSION_GRANTED) {
                // 检测是否有使用权限
                if (!AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this)) {
                    openGuideActivity();
                } else {
                    refreshPermissionState();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared rather than replaced because the adapter holds these same list objects.
        lockedApps.clear();
        unlockedApps.clear();

        // The user may come back from settings with new grants, so fresh values are pushed into
        // the open tip dialog.
        if (permissionTipDialog != null) {
            usageAccessGranted =
                    AppManager.getInstance(LockAppListActivity.this).hasUsageAccess(LockAppListActivity.this);
            permissionGranted = ContextCompat.checkSelfPermission(LockAppListActivity.this,
                    StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
            permissionTipDialog.setUsageAccessGranted(usageAccessGranted);
            permissionTipDialog.setStorageGranted(permissionGranted);
        }

        if (guideDialog != null) {
            if (AnswerStore.getQuestion() != null) {
                guideDialog.dismiss();
            }
        }

        // The locked package set is re-read on every resume, so locks changed on other screens
        // show up here.
        lockedPackages = LockConfig.getLockedPackages(getApplicationContext());
        for (AppInfo2 appInfo : allApps) {
            // Linear scan of the suggested packages for each app. isSuggested and isSystemApp are
            // only ever set to true, never reset.
            boolean isSafe = false;
            for (String safePackage : safePackages) {
                if (appInfo.packageName.equals(safePackage)) {
                    isSafe = true;
                    break;
                }
            }
            // 判断是否为系统应用
            boolean isSystem = (appInfo.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem) {
                appInfo.isSystemApp = true;
            }
            if (isSafe) {
                appInfo.isSuggested = true;
            }

            // 判断是否被锁定
            boolean isLocked = false;
            // The break keeps an app from being added twice if the locked set repeats a match;
            // unmatched apps go to unlockedApps, so each app lands in exactly one list.
            for (String _package : lockedPackages) {
                if (appInfo.packageName.equals(_package)) {
                    isLocked = true;
                    lockedApps.add(appInfo);
                    break;
                }
            }
            if (!isLocked) {
                unlockedApps.add(appInfo);
            }
        }

        sortApps(lockedApps);
        sortApps(unlockedApps);
        // After the first call this passes the same list objects again; notifyDataSetChanged
        // inside redraws everything.
        adapter.updateLists(lockedApps, unlockedApps);

        // Started on every resume, whatever the permission state.
        LockMonitor.start();
    }

    // 自定义RecyclerView适配器
    public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * References to the activity's lists, set only by updateLists; the toggle listener changes
         * them in place.
         */
        public List<AppInfo2> lockedApps;
        public List<AppInfo2> unlockedApps;

        public static final int TYPE_TITLE = 1;
        public static final int TYPE_APP = 2;

        public void updateLists(List<AppInfo2> lockedApps, List<AppInfo2> unlockedApps) {
            this.lockedApps = lockedApps;
            this.unlockedApps = unlockedApps;
            notifyDataSetChanged();
        }

        /**
         * Row layout: position 0 is the locked title, then locked apps, then the unlocked title,
         * then unlocked apps. With 2 locked and 3 unlocked, titles sit at positions 0 and 3.
         */
        @Override
        public int getItemViewType(int position) {
            // 第一个和lockedApps.size() + 1的位置是标题项
            if (position == 0 || position == lockedApps.size() + 1) {
                return TYPE_TITLE;
            } else {
                return TYPE_APP;
            }
        }

        /**
         * For example, 2 locked and 3 unlocked give 7 rows.
         */
        @Override
        public int getItemCount() {
            // 总项数包括 2 个标题项和所有应用项
            return lockedApps.size() + unlockedApps.size() + 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            if (TYPE_TITLE == viewType) {
                View view = inflater.inflate(R.layout.item_title, parent, false);
                return new TitleViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.item_lock_app, parent, false);
                return new AppViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TitleViewHolder) {
                if (position == 0) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.getTitleText().setText(getString(R.string.locked_apps_num, lockedApps.size()));

                    // The warning banner shows while either grant is missing.
                    if (permissionGranted && usageAccessGranted) {
                        titleViewHolder.getWarningLayout().setVisibility(View.GONE);
                    } else {
                        titleViewHolder.getWarningLayout().setVisibility(View.VISIBLE);
                        // The flags are read when the banner is clicked, so it acts on whichever
                        // grant is still missing at that moment.
                        titleViewHolder.getWarningLayout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!usageAccessGranted) {
                                    // 没有使用权限
                                    openGuideActivity();
                                } else if (!permissionGranted) {
                                    // 没有读写权限
                                    checkStoragePermission();
                                }
                            }
                        });
                    }
                } else {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.getTitleText().setText(getString(R.string.unlocked_apps_num, unlockedApps.size()));
                    // Held rows are recycled, so the second title hides the banner in case this
                    // holder was last bound at position 0.
                    titleViewHolder.getWarningLayout().setVisibility(View.GONE);
                }
            } else if (holder instanceof AppViewHolder) {
                // Hides the divider under the last row of each section. With 2 locked and 3
                // unlocked, those rows are positions 2 and 6, and unlocked rows map to index
                // position - 4.
                if (position == lockedApps.size() || position == (lockedApps.size() + unlockedApps.size() + 1)) {
                    ((AppViewHolder) holder).getDividerView().setVisibility(View.GONE);
                } else {
                    ((AppViewHolder) holder).getDividerView().setVisibility(View.VISIBLE);
                }
                // 根据 position 确定绑定的数据来源
                if (position > 0 && position <= lockedApps.size()) {
                    // 第一个标题后是锁定的应用
                    AppInfo2 appInfo = lockedApps.get(position - 1); // 位置 1 对应 lockedApps[0]
                    // Locked rows use the lock drawable; the system tag text depends on
                    // isSystemApp.
                    AppViewHolder appViewHolder = (AppViewHolder) holder;
                    appViewHolder.getAppIcon().setImageDrawable(appInfo.icon);
                    appViewHolder.getAppName().setText(appInfo.label);
                    appViewHolder.getLockIcon().setImageResource(R.drawable.icon_lock_app);
                    appViewHolder.getSystemAppTag().setText(appInfo.isSystemApp ? StringDecoder.decode("") : StringDecoder.decode(""));
                    if (appInfo.isSuggested) {
                        appViewHolder.getSuggestionText().setVisibility(View.VISIBLE);
                    } else {
                        appViewHolder.getSuggestionText().setVisibility(View.GONE);
                    }
                } else {
                    // 第二个标题后是未锁定的应用
                    AppInfo2 appInfo = unlockedApps.get(position - (lockedApps.size() + 2));
                    // Same binding as the locked branch, but with the unlock drawable.
                    AppViewHolder appViewHolder = (AppViewHolder) holder;
                    appViewHolder.getAppIcon().setImageDrawable(appInfo.icon);
                    appViewHolder.getAppName().setText(appInfo.label);
                    appViewHolder.getLockIcon().setImageResource(R.drawable.icon_unlock_app);
                    appViewHolder.getSystemAppTag().setText(appInfo.isSystemApp ? StringDecoder.decode("") : StringDecoder.decode(""));
                    if (appInfo.isSuggested) {
                        appViewHolder.getSuggestionText().setVisibility(View.VISIBLE);
                    } else {
                        appViewHolder.getSuggestionText().setVisibility(View.GONE);
                    }
                }
                ((AppViewHolder) holder).getLockIcon().setOnClickListener(new View.OnClickListener() {
                    // position is the value captured at bind time. Each toggle ends in
                    // notifyDataSetChanged, which rebinds every row and so refreshes the captured
                    // positions.
                    @Override
                    public void onClick(View view) {
                        // 处理锁状态切换
                        if (position > 0 && position <= lockedApps.size()) {
                            // 锁定应用列表中的应用：移动到未锁定列表
                            AppInfo2 app = lockedApps.remove(position - 1);
                            // Appended at the end for now; the sort below moves it into place.
                            unlockedApps.add(app);
                            // Saves the change so the next onResume groups the app the same way.
                            LockConfig.unlockPackage( getApplicationContext(), app.packageName);
                            ToastUtils.show(app.label + StringDecoder.decode(""));
                        } else {
                            // 未锁定列表中的应用：移动到锁定列表
                            LockMonitor.start();
                            // Unlocked index uses the section size before the removal; for
                            // example, 2 locked apps and position 5 give index 1.
                            AppInfo2 app = unlockedApps.remove(position - (lockedApps.size() + 2));
                            lockedApps.add(app);
                            LockConfig.lockPackage(getApplicationContext(), app.packageName);
                            ToastUtils.show(app.label + StringDecoder.decode(""));
                        }

                        // Both sections change size and their titles show counts, so the whole
                        // list is re-sorted and redrawn.
                        sortApps(lockedApps);
                        sortApps(unlockedApps);
                        notifyDataSetChanged(); // 更新列表视图
                    }
                });
            }
        }

        /**
         * Title row; warningLayout is used only by the locked-section title at position 0.
         */
        public class TitleViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleText;
            private final ConstraintLayout warningLayout;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_title);
                warningLayout = itemView.findViewById(R.id.cl_warning);
            }

            public TextView getTitleText() {
                return titleText;
            }

            public ConstraintLayout getWarningLayout() {
                return warningLayout;
            }
        }

        /**
         * App row. Its lock icon is the toggle target, and its divider is hidden on the last row
         * of each section.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            private final ImageView appIcon;
            private final TextView appName;
            private final TextView systemAppTag;
            private final ImageView lockIcon;
            private final TextView suggestionText;
            private final View dividerView;

            public AppViewHolder(@NonNull View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.iv_app_icon);
                appName = itemView.findViewById(R.id.tv_app_name);
                systemAppTag = itemView.findViewById(R.id.tv_is_system_app);
                lockIcon = itemView.findViewById(R.id.iv_lock);
                suggestionText = itemView.findViewById(R.id.tv_suggestion);
                dividerView = itemView.findViewById(R.id.line_view);
            }

            public ImageView getAppIcon() {
                return appIcon;
            }

            public TextView getAppName() {
                return appName;
            }

            public TextView getSystemAppTag() {
                return systemAppTag;
            }

            public ImageView getLockIcon() {
                return lockIcon;
            }

            public TextView getSuggestionText() {
                return suggestionText;
            }

            public View getDividerView() {
                return dividerView;
            }
        }
    }
}

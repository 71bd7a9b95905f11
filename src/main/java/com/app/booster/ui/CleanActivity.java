/*
 * Runs a junk scan and then cleans what the user checks. On creation it builds six junk groups and
 * starts a looping scan animation. That animation's start callback checks two permissions: it
 * either requests them or goes straight to building the scanner and list adapter. Scanner
 * callbacks write shared fields (scannedSize, mGroups, cacheSize, the color handler) and post UI
 * work through UiExecutor, where the header counts up the growing size. When the scan ends,
 * scanFinish loads results into the groups, drops empty ones, rebuilds the adapter and reveals the
 * list. The clean button then starts cleaning plus a timed animation chain that ends in
 * finishCleanActivity, which saves counters and shows a result fragment.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.xxxy.domestic.widget.RippleTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util.ActivityStyle;
import app.util.AdJunkGroup;
import app.util.ApkJunkGroup;
import app.util.AppMemoryJunkGroup;
import app.util.AppPreferences;
import app.util.AppTrashJunkGroup;
import app.util.CleanEvent;
import app.util.CleanCallback;
import app.util.ClickGuard;
import app.util.ClickTracker;
import app.util.ColorHandler;
import app.util.CommonDialogBuilder;
import app.util.DialogConfig;
import app.util.DialogFactory;
import org.greenrobot.eventbus.EventBus;
import app.util.GroupState;
import app.util.JunkGroup;
import app.util.JunkItem;
import app.util.JunkListAdapter;
import app.util.JunkScanner;
import app.util.FileCategory;
import app.util.PermissionManager;
import app.util.ResidualJunkGroup;
import app.util.ResultPageManager;
import app.util.ScanListener;
import app.util.ScanManager;
import app.util.ScanProgress;
import app.util.JunkScanner.ScanResult;
import app.util.SettingsIntents;
import app.util.SizeFormatter;
import app.util.StatusBarUtils;
import app.util.SystemJunkGroup;
import app.util.StringDecoder;
import app.util.UiExecutor;

/**
 * CleanActivity
 *
 * 清理管理界面：
 *      1.扫描并检查各类文件
 *      2.提供界面供用户选择查看和清理
 *      3.动画显示，结果显示
 */
public class CleanActivity extends BaseScanActivity implements View.OnClickListener, ScanListener, CleanCallback, JunkListAdapter.OnCheckChangedListener {
    /**
     * Request code for the return from the app-details settings screen; onActivityResult matches
     * on it to re-check permission and build the scanner.
     */
    private static final int REQUEST_CODE_USAGE = 101;
    /**
     * Marker written to preferences after each clean; finishCleanActivity compares the stored
     * cleaned text against it to tell whether anything was cleaned.
     */
    private static final String NO_CLEANED_SIZE = StringDecoder.decode("");
    /**
     * Request code for the runtime permission request; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private static final int RQ_PERMISSION_CLEAN = 20001;
    private static final String TAG = CleanActivity.class.getSimpleName();
    /**
     * One GroupState per junk group, in the same order as mScanners; onScanTypeFinish addresses
     * them by the fixed indexes 0 to 3.
     */
    private ArrayList<GroupState> mGroups;
    /**
     * Per-group flag keyed by group index, all set to true in initData and handed to every adapter
     * built here.
     */
    private HashMap<Integer, Boolean> mStates;
    private ScanManager mScanManager;
    /**
     * The six junk groups in display order; a group's index here is also its index in mGroups,
     * mStates and the first dimension of mCheckBoxStates until scanFinish filters out empty
     * groups.
     */
    private List<JunkGroup> mScanners = new ArrayList<>();
    private ArrayList<Long> mTimeStamps;
    /**
     * Check state per group and item, with a fixed 1000 slots per group; scanFinish copies each
     * item's checked flag into it before the adapter is shown.
     */
    private boolean[][] mCheckBoxStates;
    private RelativeLayout mHeaderContainer;
    private RelativeLayout mMainContent;
    private ExpandableListView mExpandableListView;
    private RippleTextView mBtnClean;
    private AppPreferences mPreferences;
    /**
     * Scanner created in initScannerViews; it stays null until the permissions are granted, and
     * later supplies results, cleaning and stopping.
     */
    private JunkScanner mJunkTrashInfo;
    private JunkListAdapter mExpandableListAdapter;
    /**
     * Running total for the five system categories that share group 2, so each onScanTypeFinish
     * for them adds to it rather than replacing it.
     */
    private long mAppCacheSize;
    private ConstraintLayout mScanningLayout;

    /**
     * Used as milliseconds: startSpecialAnimator adds 800 to it for a 3800 ms count-up, the same
     * length as the 3800 ms color animation in round.
     */
    private int mTargetColor = 3000;
    /**
     * Set by the first scanFinish call, so when both onScanStop and onScanFinish arrive the
     * results are loaded only once.
     */
    private boolean isStopped = false;
    private LottieAnimationView mScanningLOT;
    private TextView mTvScanningPercent;
    private String mScanningTrashText;
    private TextView mTrashSize;
    private ConstraintLayout mRootView;
    // 选中的垃圾大小
    private long mTrash;
    // 最近一次扫描回调的大小
    private long scannedSize = 0L;
    /**
     * Result fragment added by finishCleanActivity; onBackPressed gives it the first chance to
     * consume the back press.
     */
    private HotNewsFragment mHotNewsFragment;

    private ValueAnimator valueClean;
    private ValueAnimator colorAnimator;
    private TextView trashSize;

    /**
     * Total size from the scan result; reset to zero after a finished clean and saved as the junk
     * size when leaving with back.
     */
    private long cacheSize;
    /**
     * Size shown while cleaning: the checked total, or mTrash when the checked total reads zero.
     */
    private long junkSize;
    private ConstraintLayout trashLayout;
    /**
     * Progress handed to the follow-up showDescribe call when a header animation ends; it starts
     * empty and is replaced by the latest mainInfoFinish on each UI update.
     */
    private ScanProgress mainInfo = new ScanProgress("", 0L, 0);
    /**
     * Rebuilt on every progress callback, so it is null until the first one arrives.
     */
    private ScanProgress mainInfoFinish;
    // 最新扫描到的大小与头部已显示的大小
    private long mLatestTrashSize = 0L;
    private long mShownTrashSize = 0L;

    /**
     * Set once the result page has been shown; onBackPressed logs the exit event only when it is
     * true.
     */
    private boolean isScanFinish = false;

    /**
     * Each color that ColorHandler produces goes to both the scanning layout background and the
     * status bar; onScanProgressUpdate feeds it every scanned size.
     */
    private ColorHandler mColorHandler = new ColorHandler(new ColorHandler.OnColorChangeListener() {

        @Override
        public void onColorChanged(int color) {
            mScanningLayout.setBackgroundColor(color);

            getWindow().setStatusBarColor(color);
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStyle.apply(this);

        setContentView(R.layout.activity_clean);

        mPreferences = AppPreferences.getInstance();

        // initData creates the lists and maps that every adapter is built from, so it has to run
        // before initView can lead to initScannerViews.
        initData();
        initView();

        // The launch intent may carry a source extra; only when it matches the expected
        // notification source is the notification cleared.
        String from = getIntent().getStringExtra(StringDecoder.decode(""));
        if (from != null && from.equals(StringDecoder.decode(""))) {
            // 从通知进入时, 清除通知栏通知
            cancelNotify();
        }
    }

    /**
     * NotificationManager.cancel removes only this app's notification posted under the same id,
     * 10086; it does nothing if none is showing.
     */
    private void cancelNotify() {
        ((NotificationManager) getSystemService(StringDecoder.decode(""))).cancel(10086);
    }

    /**
     * Fills mScanners with the six groups in a fixed order and adds one GroupState and one true
     * flag per group, keeping all three aligned by index.
     */
    private void initData() {
        mGroups = new ArrayList<>();
        mStates = new HashMap<>();
        mScanManager = ScanManager.getInstance();
        mScanners.clear();
        mScanners.add(new AppMemoryJunkGroup());
        mScanners.add(new AppTrashJunkGroup());
        mScanners.add(new SystemJunkGroup());
        mScanners.add(new ApkJunkGroup());
        mScanners.add(new AdJunkGroup());
        mScanners.add(new ResidualJunkGroup());

        mTimeStamps = new ArrayList<>();

        // Six groups by 1000 slots each; rows follow group order.
        mCheckBoxStates = new boolean[mScanners.size()][1000];

        for (int i = 0; i < mScanners.size(); i++) {
            GroupState group = new GroupState();
            mGroups.add(group);
            mStates.put(i, true);
        }
    }

    /**
     * Looks up views and starts the looping scan animation and the three smaller ones. The clean
     * button stays disabled until checkTrash finds checked junk.
     */
    private void initView() {
        mTvScanningPercent = findViewById(R.id.scanning_data);
        mMainContent = findViewById(R.id.main_content);
        mHeaderContainer = mMainContent.findViewById(R.id.rl_main_content_head);
        mScanningLayout = findViewById(R.id.lottie_layout);
        mScanningLOT = findViewById(R.id.scan_animation);
        trashLayout = findViewById(R.id.clean_layout);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.junk_clean));
        mScanningLOT.playAnimation();
        // With infinite repeat, isAnimating stays true for the whole scan; onBackPressed and
        // updateScannerViewUI read that as "scan running" until hideScanningLayout or
        // stopScanAndFinish cancels the animation.
        mScanningLOT.setRepeatCount(ValueAnimator.INFINITE);

        mTrashSize = mMainContent.findViewById(R.id.trash_size);
        // One font is loaded from assets and set on both the header size and the scanning size
        // text.
        Typeface alex = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));
        mTrashSize.setTypeface(alex);
        ((TextView) findViewById(R.id.scanning_trash)).setTypeface(alex);


        LottieAnimationView cacheAnimationView = findViewById(R.id.cache_scanning_animation);
        LottieAnimationView residualJunkFilesScanningAnimation = findViewById(R.id.residual_junk_files_scanning_animation);
        LottieAnimationView cleanMoreScanningAnimation = findViewById(R.id.clean_more_scanning_animation);
        //播放动画
        cacheAnimationView.playAnimation();
        // onAnimationEnd fires once the looping scan animation is cancelled, and then stops the
        // cache animation along with it.
        mScanningLOT.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cacheAnimationView.cancelAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //扫描动画开始时检查权限, 未授予则200ms后申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.color_07B856));
                }
                PermissionManager permissionsManager = PermissionManager.getInstance(CleanActivity.this);

                // If either permission check fails, requestCleanPermission runs 200 ms later; when
                // both pass, the scanner is built at once.
                if (!permissionsManager.hasPermission(CleanActivity.this, StringDecoder.decode(""))
                        || !permissionsManager.hasPermission(CleanActivity.this, StringDecoder.decode(""))) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestCleanPermission();
                        }
                    }, 200L);

                } else {
                    initScannerViews();
                }
            }
        });
        residualJunkFilesScanningAnimation.playAnimation();
        cleanMoreScanningAnimation.playAnimation();

        mExpandableListView = mMainContent.findViewById(R.id.expandablaListView);
        mBtnClean = mMainContent.findViewById(R.id.main_clean_button);
        mMainContent = mMainContent.findViewById(R.id.main_content);

        // The button stays disabled until checkTrash sees a nonzero checked size.
        mBtnClean.setEnabled(false);
        mBtnClean.setTextColor(getResources().getColor(R.color.colorWhite));
        mBtnClean.setOnClickListener(this);
    }

    /**
     * Collects the missing permissions and goes straight to initScannerViews when none are
     * missing. If onRequestPermissionsResult earlier recorded a permanent refusal, a dialog offers
     * the app settings screen or closes the page instead. Otherwise the runtime request is made
     * for just the missing ones.
     */
    private void requestCleanPermission() {
        PermissionManager permissionsManager = PermissionManager.getInstance(this);
        String accessStorage = StringDecoder.decode("");
        String packageUsage = StringDecoder.decode("");

        List<String> refusedPermissions = new ArrayList<>();
        if (!permissionsManager.hasPermission(this, accessStorage)) {
            refusedPermissions.add(accessStorage);
        }
        if (!permissionsManager.hasPermission(this, packageUsage)) {
            refusedPermissions.add(packageUsage);
        }

        if (refusedPermissions.isEmpty()) {
            initScannerViews();
        } else {
            if (AppPreferences.getInstance().isPermissionDenied()) {
                DialogInterface.OnClickListener goSettingListener = (dialog, which) -> onClickGoSetting(dialog, which);
                DialogInterface.OnClickListener cancelListener = (dialog, which) -> onClickCancel(dialog, which);

                showAlertDialog(R.string.scan_clean_permission, getString(R.string.access_storage_go_setting_message),
                        R.string.to_setting, goSettingListener, R.string.no_and_cancel, cancelListener);
            } else {
                ActivityCompat.requestPermissions(this, refusedPermissions.toArray(new String[0]), RQ_PERMISSION_CLEAN);
            }
        }


    }

    /**
     * Opens this app's details settings page; the return lands in onActivityResult under
     * REQUEST_CODE_USAGE.
     */
    private void onClickGoSetting(DialogInterface dialog, int which) {
        startActivityForResult(SettingsIntents.appDetails(getPackageName()), REQUEST_CODE_USAGE);

    }

    /**
     * Declining closes the screen, because no scan runs without the permissions.
     */
    private void onClickCancel(DialogInterface dialog, int which) {
        finish();
    }

    private void showAlertDialog(@StringRes int title, String message, @StringRes int positiveText,
            DialogInterface.OnClickListener positiveListener, @StringRes int negativeText,
            DialogInterface.OnClickListener negativeListener) {
        // The dialog cannot be cancelled, so the user has to choose one of its two buttons.
        new CommonDialogBuilder(this).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener).show();
    }

    /**
     * create the scanner and set up the list.
     */
    private void initScannerViews() {
        // Creates the scanner with this activity as listener. The adapter is built here with false
        // as its fifth argument and rebuilt with true in scanFinish.
        mJunkTrashInfo = (JunkScanner) mScanManager.createScanner(this, false, false);
        mExpandableListAdapter = new JunkListAdapter(this, mScanners, mGroups, mStates, false, mTimeStamps, mCheckBoxStates);
        mExpandableListAdapter.setOnCheckChangedListener(this);
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addAdHeader(mExpandableListView, StringDecoder.decode(""), StringDecoder.decode(""));
        mExpandableListView.setAdapter(mExpandableListAdapter);
        // Handles group clicks itself and returns true to consume them; the false passed to
        // expandGroup expands without animation.
        mExpandableListView.setOnGroupClickListener((parent, view, groupPosition, id) -> {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition, false);
            }
            return true;
        });
    }

    /**
     * Hides the list, fixes junkSize, starts cleaning the checked items and then starts the
     * cleaning animation, so cleaning and animation run together. Example: if getCheckedTrash
     * returns 0, junkSize takes mTrash, the last value checkTrash stored.
     */
    private void initJunkData() {
        mBtnClean.setEnabled(false);
        mMainContent.setVisibility(View.GONE);
        trashSize = trashLayout.findViewById(R.id.trash_size);
        trashSize.setTypeface(Typeface.createFromAsset(getAssets(), StringDecoder.decode("")));
        if ((junkSize = mExpandableListAdapter.getCheckedTrash()) == 0L) {
            junkSize = mTrash;
        }
        //开始清理选中的垃圾
        mJunkTrashInfo.startClean(this, mExpandableListAdapter.getCheckedItems());

        startScan();
    }

    // 开始清理动画
    private void startScan() {
        // toPair splits a byte count into number text (first) and unit (second); both feed the
        // color choice and the later count-up.
        Pair<String, String> sizeInfo = SizeFormatter.toPair(junkSize);
        trashSize.setText(StringDecoder.decode("") + sizeInfo.second);
        setLayoutBackgroundAndTextColor(sizeInfo);

        LottieAnimationView scanFinishLOT = trashLayout.findViewById(R.id.clean_animation);
        scanFinishLOT.playAnimation();
        scanFinishLOT.setSpeed(0.7F);
        scanFinishLOT.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The header is hidden as soon as the clean animation starts, so only the cleaning
                // layout stays visible.
                mHeaderContainer.setVisibility(View.INVISIBLE);
            }
        });

        // The count-up starts after 2500 - 730 = 1770 ms.
        UiExecutor.postDelayed(() -> startSpecialAnimator(sizeInfo), 2500-730);
    }

    /**
     * Stops and drops the color animator; onDestroy calls it so a running animator stops painting
     * the layout after the screen is gone.
     */
    private void cancelValueCleanAnimation() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
            colorAnimator = null;
        }
    }

    /**
     * Resolves the color through the application context, so it does not depend on this activity's
     * state.
     */
    private int rcolor(@ColorRes int resId) {
        return ContextCompat.getColor(BoostApplication.getInstance(), resId);
    }

    //清理时显示垃圾大小的动画
    private void startSpecialAnimator(Pair<String, String> sizeInfo) {
        mScanningTrashText = sizeInfo.second;
        String sizeText = sizeInfo.first;

        // Saves number plus unit as the cleaned text now; finishCleanInside overwrites it with the
        // formatted junkSize after the animation.
        mPreferences.setCleanedSizeText(sizeText + mScanningTrashText);


        valueClean = ValueAnimator.ofFloat(0.0F, Float.parseFloat(sizeText));
        valueClean.addUpdateListener(animation -> updateTrashSize(animation));
        valueClean.addListener(new Animator.AnimatorListener() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag lets
            // finishCleanInside tell a back-press cancel apart from a normal end.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            private void finishCleanInside() {
                if (cancelled) {
                    // On cancel only cacheSize is refreshed from the scan result, so onBackPressed
                    // can store it; no counters or result page follow.
                    cacheSize = mJunkTrashInfo.getScanResult().getTotalSize();
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                // Each completed clean raises the clean count and the use count by one.
                int cleanedTimes = AppPreferences.getInstance().getCleanCount();
                cleanedTimes++;
                AppPreferences.getInstance().setCleanCount(cleanedTimes);

                int dailyVisitCount = AppPreferences.getInstance().getUseCount();
                dailyVisitCount += 1;
                AppPreferences.getInstance().setUseCount(dailyVisitCount);

                // The cleaned text has to be stored before finishCleanActivity, which reads it for
                // the result title and then resets it to NO_CLEANED_SIZE.
                String cleanOverText = SizeFormatter.format(junkSize);
                mPreferences.setCleanedSizeText(cleanOverText);

                // Lifetime cleaned total: the stored value plus this clean's junkSize.
                long totalCleanOverSize = mPreferences.getTotalCleanedSize();
                totalCleanOverSize += junkSize;
                mPreferences.setTotalCleanedSize(totalCleanOverSize);

                finishCleanActivity();

                ResultPageManager.getInstance().show(CleanActivity.this, null, StringDecoder.decode(""), StringDecoder.decode(""));

                EventBus.getDefault().post(new CleanEvent(false));

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束清理,清理动画结束 进入结果页,显示清理结果
                UiExecutor.postDelayed(() -> finishCleanInside(), 400);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // 3000 + 800 gives a 3800 ms count-up.
        final int scanningDelay = 800;
        valueClean.setDuration(mTargetColor + scanningDelay);
        valueClean.start();

        // Prepares the result page while the count-up runs, ahead of the show call in
        // finishCleanInside.
        ResultPageManager.getInstance().prepare(this, StringDecoder.decode(""), null, StringDecoder.decode(""), true);
    }

    /**
     * Formats the current animated float with Locale.ENGLISH so the decimal separator is a dot on
     * every device locale, then appends the unit saved in startSpecialAnimator.
     */
    private void updateTrashSize(ValueAnimator animation) {
        String sizeText = String.format(Locale.ENGLISH, StringDecoder.decode(""), valueClean.getAnimatedValue());
        trashSize.setText(sizeText + " " + mScanningTrashText);
    }

    /**
     * Moves the cleaning layout and status bar through the given ARGB colors in 3800 ms at linear
     * speed. With four colors, each of the three segments takes about 1267 ms. The animator is
     * kept in colorAnimator so cancelValueCleanAnimation can stop it.
     */
    private void round(int... colorValue) {
        colorAnimator = ValueAnimator.ofArgb(colorValue);
        colorAnimator.addUpdateListener(animation -> {
            int colorValue1 = (int) animation.getAnimatedValue();
            trashLayout.setBackgroundColor(colorValue1);

            //设置状态栏的颜色
            StatusBarUtils.setColor(this, colorValue1);
        });
        colorAnimator.setDuration(3800L);
        colorAnimator.setInterpolator(new LinearInterpolator());
        colorAnimator.start();
    }


    /**
     * Order: the result fragment may consume back first; a running count-up is cancelled next;
     * then back either asks about stopping a running scan or leaves the screen.
     */
    @Override
    public void onBackPressed() {
        //如果结果页显示 ,不点击事件
        if (mHotNewsFragment != null && mHotNewsFragment.handleBackPressed()) {
            return;
        }
        //如果清理特效动画在进行,先去停止动画
        if (valueClean != null && valueClean.isRunning()) {
            // Cancelling sets the listener's cancelled flag, so the delayed finishCleanInside only
            // refreshes cacheSize and shows no result page.
            valueClean.pause();
            valueClean.cancel();
        }
        //如果正在扫描,则提示是否停止扫描, 否则执行返回
        if (mScanningLOT.isAnimating()) {
            showCancelDialog(this, filterEmoji(getResources().getString(R.string.cancel_scanning)),
                    filterEmoji(getResources().getString(R.string.scanning_trash_files)));
        } else {
            // When leaving, the prepared result page is released, the exit is logged only after a
            // shown result, cacheSize is saved as the junk size, and a broadcast limited to this
            // app's package is sent.
            super.onBackPressed();
            ResultPageManager.getInstance();
            ResultPageManager.release(StringDecoder.decode(""));
            if (isScanFinish) {
                ClickTracker.getInstance().trackWithLabel(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG);
            }

            Intent broadcast = new Intent();
            broadcast.setAction(getPackageName() + StringDecoder.decode(""));
            broadcast.setPackage(getPackageName());
            mPreferences.setJunkSize(cacheSize);

            sendBroadcast(broadcast);
        }

    }


    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeat taps on the same view.
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.main_clean_button) {
            // The button text equals the ok string only after showNoTrash, and then a tap just
            // closes the screen; any other text starts cleaning.
            if (mBtnClean.getText().toString().equals(getString(R.string.ok))) {
                finish();
            } else {
                ClickTracker.getInstance().track(StringDecoder.decode(""));
                ClickTracker.getInstance().track(StringDecoder.decode(""));

                initJunkData();
            }
        }

    }



    /**
     * Only the first grant result is checked. On denial, if no rationale should be shown, the
     * refusal is recorded as permanent, so the next requestCleanPermission shows the settings
     * dialog instead. A denial always closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RQ_PERMISSION_CLEAN) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initScannerViews();
            } else {
                boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""));
                if (!showRequest) {
                    AppPreferences.getInstance().setPermissionDenied(true);
                }
                finish();
            }

        }
    }

    @Override
    public void finish() {
        // Every finish, including the ones from dialogs and stopScanAndFinish, plays the
        // left-enter and right-exit transition.
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_USAGE) {
            //检查权限是否已授予
            boolean hasUsagePermission = ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_DENIED;
            if (!hasUsagePermission) {
                finish();
                return;
            }
            initScannerViews();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases adapter and button resources and stops the color animator.
        super.onDestroy();
        if (mExpandableListAdapter != null) {
            mExpandableListAdapter.release();
        }
        if (mBtnClean != null) {
            mBtnClean.release();
        }
        cancelValueCleanAnimation();
    }

    /**
     * The positive button stops the scan and closes the screen. No action is set for the negative
     * one, so the scan goes on.
     */
    public void showCancelDialog(Context context, String title, String message) {
        DialogConfig dialog = new DialogConfig();
        dialog.setContext(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveText(getResources().getString(R.string.common_cancel));
        dialog.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));
        dialog.setPositiveAction(() -> stopScanAndFinish());
        dialog.setNegativeAction(null);

        DialogFactory.create(dialog).show();

    }

    //停止扫描并关闭页面
    private void stopScanAndFinish() throws Exception {
        // Stops the scanner before cancelling the animation; the cancel also ends the cache
        // animation through the scan animation's end listener.
        mJunkTrashInfo.stop(true);
        mScanningLOT.pauseAnimation();
        mScanningLOT.cancelAnimation();
        finish();
    }

    //扫描进度更新时，刷新头部显示
    private void updateScannerViewUI(String path, long size) {
        mTvScanningPercent.setText(path);
        mLatestTrashSize = size;
        mainInfo = mainInfoFinish;
        if (mShownTrashSize < size && mScanningLOT.isAnimating()) {
            showDescribe(mainInfoFinish);
        }
    }

    /**
     * Shows the cleaning layout and picks a start color plus a gradient ending in green, by unit
     * and number. Example: in the second unit branch, a number of 42.5 is under 100, so it starts
     * orange and passes through three colors.
     */
    private void setLayoutBackgroundAndTextColor(Pair<String, String> sizeInfo) {
        trashLayout = findViewById(R.id.clean_layout);
        trashLayout.setVisibility(View.VISIBLE);
        if (sizeInfo == null) {
            return;
        }

        if (StringDecoder.decode("").equals(sizeInfo.second)) {
            trashLayout.setBackgroundColor(rcolor(R.color.color_F43A19));
            round(rcolor(R.color.color_F43A19), rcolor(R.color.color_FC7734), rcolor(R.color.color_FF9E30), rcolor(R.color.color_07B856));
        } else if (StringDecoder.decode("").equals(sizeInfo.second)) {
            float size = Float.parseFloat(sizeInfo.first);

            if (size < 1) {
                trashLayout.setBackgroundColor(rcolor(R.color.color_FF9E30));
                round(rcolor(R.color.color_FF9E30), rcolor(R.color.color_07B856));
            } else if (size < 100) {
                trashLayout.setBackgroundColor(rcolor(R.color.color_FC7734));
                round(rcolor(R.color.color_FC7734), rcolor(R.color.color_FF9E30), rcolor(R.color.color_07B856));

            } else {
                trashLayout.setBackgroundColor(rcolor(R.color.color_F43A19));
                round(rcolor(R.color.color_F43A19), rcolor(R.color.color_FC7734), rcolor(R.color.color_FF9E30), rcolor(R.color.color_07B856));
            }

        } else {
            trashLayout.setBackgroundColor(rcolor(R.color.color_FF9E30));
            round(rcolor(R.color.color_FF9E30), rcolor(R.color.color_07B856));
        }

    }

    /**
     * The header count-up runs for 2000 ms from the shown size to the new one, but only when
     * nothing is shown yet or both sizes share the one unit checked here; any other case sets the
     * text at once. Whole numbers only: 42.7 shows as 42.
     */
    private void showDescribe(ScanProgress info) {
        long size = info.getSize();
        TextView textView = findViewById(R.id.scanning_trash);
        Typeface DIN = Typeface.createFromAsset(getAssets(), StringDecoder.decode(""));

        textView.setTypeface(DIN);
        Pair<String, String> sizeInfo = SizeFormatter.toPair(size);

        String sizeText = sizeInfo.first;
        String sizeUnit = sizeInfo.second;

        String originSizeStr = SizeFormatter.format(mShownTrashSize);
        if (sizeUnit == null) {
            return;
        } else if (mShownTrashSize == 0
                || (getSizeUnit(originSizeStr).equals(sizeUnit) && StringDecoder.decode("").equals(sizeUnit))) {
            // Drops the last two characters of the formatted text, which assumes format ends with
            // a two-character unit, and parses the rest.
            int originTextSize = mShownTrashSize != 0 ? (int) Float.parseFloat(originSizeStr.substring(0, originSizeStr.length() - 2)) : 0;
            int targetTextSize = (int) Float.parseFloat(sizeText);

            StringBuilder colorSub = new StringBuilder();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(originTextSize, targetTextSize);
            valueAnimator.setDuration(2000L);
            valueAnimator.addUpdateListener(
                    animation -> {
                        int curValue = (int) animation.getAnimatedValue();
                        colorSub.delete(0, colorSub.length());
                        colorSub.append(curValue);
                        colorSub.append(sizeUnit);

                        textView.setText(colorSub.toString());

                    }
            );

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isFinishing()) {
                        return;
                    }

                    // 动画期间有更大的扫描结果时, 继续显示最新进度
                    if (mLatestTrashSize > mShownTrashSize && info.getProgress() != 100) {
                        showDescribe(mainInfo);
                    }

                }

                @Override
                public void onAnimationStart(Animator animation) {
                }


                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.start();
        } else {
            textView.setText(sizeText + sizeUnit);
        }
        // Updated at once rather than when the animation ends, so the end check compares the
        // latest size with this target and not with the number on screen.
        mShownTrashSize = size;
    }


    // 根据大小文本的结尾取对应的单位
    private String getSizeUnit(String sizeText) {
        StringDecoder.decode("");
        // Checks the three endings in order and returns the first match, with a fallback when none
        // matches.
        return sizeText.endsWith(StringDecoder.decode("")) ? StringDecoder.decode("")
                : sizeText.endsWith(StringDecoder.decode("")) ? StringDecoder.decode("")
                : sizeText.endsWith(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    private String filterEmoji(String cancelScanning) {
        // A string of exactly one character is parsed as an integer and gets a suffix; longer
        // strings pass through unchanged.
        return cancelScanning.length() == 1 ? Integer.parseInt(cancelScanning) + StringDecoder.decode("") : cancelScanning;
    }

    /**
     * scanner listener
     */
    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanStop() {
        scanFinish();
    }

    @Override
    public void onScanFinish() {
        // The finish callback is moved onto the UI thread before any views are touched.
        runOnUiThread(() -> handleScanFinish());
    }

    private void handleScanFinish() {
        // scannedSize holds the last progress size; zero means nothing was found, so the result
        // page opens directly. The CleanEvent is posted in both cases.
        if (scannedSize == 0L) {
            finishCleanActivity();
        } else {
            scanFinish();
        }
        EventBus.getDefault().post(new CleanEvent(false, scannedSize));
    }

    private void scanFinish() {
        // Guard so results are loaded and the adapter rebuilt only on the first call.
        if (isStopped) {
            return;
        }
        isStopped = true;
        UiExecutor.postDelayed(() -> hideScanningLayout(), 100);
        ScanResult scanResult = mJunkTrashInfo.getScanResult();
        cacheSize = scanResult.getTotalSize();
        UiExecutor.post(() -> updateHeaderColor());
        // The result is organized before any group loads its entries.
        scanResult.organize();

        // 记录没有垃圾的分组, 列表中不显示
        List<Integer> emptyIndexes = new ArrayList<>();
        // Every group loads the same entries and keeps what belongs to it; groups left without
        // junk are recorded by index.
        for (int i = 0; i < mScanners.size(); i++) {
            JunkGroup scanner = mScanners.get(i);
            scanner.load(scanResult.getEntries());
            if (!scanner.hasJunk()) {
                emptyIndexes.add(i);
            }
        }
        if (!emptyIndexes.isEmpty()) {
            List<JunkGroup> scanners = new ArrayList<>(mScanners);
            // Removing from the highest index down keeps the indexes still to be removed valid.
            // Example: empty groups 1 and 3 remove 3, then 1. intValue() selects remove(int), not
            // remove(Object).
            for (int i = emptyIndexes.size() - 1; i >= 0; i--) {
                scanners.remove(emptyIndexes.get(i).intValue());
            }
            // When all six groups are empty, the no-junk view is posted.
            if (scanners.size() == 0) {
                UiExecutor.post(() -> showNoTrash());
            }
            mExpandableListAdapter = new JunkListAdapter(this, scanners, mGroups, mStates, true, mTimeStamps, mCheckBoxStates);
            mExpandableListAdapter.setOnCheckChangedListener(this);
            // Check states are copied by filtered position, so row i of mCheckBoxStates now
            // follows the filtered list, not mScanners.
            for (int i = 0; i < scanners.size(); i++) {
                for (int j = 0; j < scanners.get(i).getItems().size(); j++) {
                    mCheckBoxStates[i][j] = ((JunkItem) scanners.get(i).getItems().get(j)).isChecked();
                }
            }
        } else {
            mExpandableListAdapter = new JunkListAdapter(this, mScanners, mGroups, mStates, true, mTimeStamps, mCheckBoxStates);
            mExpandableListAdapter.setOnCheckChangedListener(this);
            for (int i = 0; i < mScanners.size(); i++) {
                for (int j = 0; j < mScanners.get(i).getItems().size(); j++) {
                    mCheckBoxStates[i][j] = ((JunkItem) mScanners.get(i).getItems().get(j)).isChecked();
                }
            }
        }
        // The total is formatted before posting; the list is revealed 1500 ms later.
        String totalSizeText = SizeFormatter.format(mExpandableListAdapter.getTotalSize());
        UiExecutor.post(() -> showCheckedSize(totalSizeText));
        UiExecutor.postDelayed(() -> showListView(), 1500);
    }

    private void hideScanningLayout() {
        // Cancelling the scan animation also ends the isAnimating state that back handling reads
        // as "scan running".
        mScanningLayout.setVisibility(View.GONE);
        mMainContent.setVisibility(View.VISIBLE);
        mScanningLOT.pauseAnimation();
        mScanningLOT.cancelAnimation();
        ClickTracker.getInstance().track(StringDecoder.decode(""));
    }

    private void updateHeaderColor() {
        // The header and status bar take the same ColorHandler mapping used during the scan,
        // applied to the final cacheSize.
        mHeaderContainer.setBackgroundColor(mColorHandler.getColor(cacheSize));
        getWindow().setStatusBarColor(mColorHandler.getColor(cacheSize));
    }

    private void showNoTrash() {
        mExpandableListView.setVisibility(View.GONE);
        // The ok text makes onClick close the screen instead of starting a clean.
        mBtnClean.setText(getResources().getString(R.string.ok));
        ((RelativeLayout) findViewById(R.id.junk_found)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.no_trash_content)).setVisibility(View.VISIBLE);
    }

    private void showCheckedSize(String sizeText) {
        // Installs the adapter rebuilt in scanFinish; checkTrash then sets mTrash and the button
        // from its checked items.
        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListAdapter.notifyDataSetChanged();
        checkTrash();
        mTrashSize.setText(sizeText);
    }

    /**
     * 展示
     */
    private void showListView() {
        // Expands each non-null group after the ad is shown; an exception from any single expand
        // is ignored, and the loop goes on to the next group.
        showAd(StringDecoder.decode(""), StringDecoder.decode(""));
        mExpandableListAdapter.notifyDataSetChanged();

        for (int i = 0; i < mExpandableListAdapter.getGroupCount(); i++) {
            if (mExpandableListAdapter.getGroup(i) != null) {
                // 展开分组时的异常忽略
                try {
                    mExpandableListView.expandGroup(i);
                } catch (Exception ignored) {

                }
            }
        }
    }

    @Override
    public void onScanProgressUpdate(String path, int fullTypeIndex, long size) {
        // fullTypeIndex is stored as the progress value that showDescribe compares with 100.
        scannedSize = size;
        mainInfoFinish = new ScanProgress();
        mainInfoFinish.setPath(path);
        mainInfoFinish.setProgress(fullTypeIndex);
        mainInfoFinish.setSize(size);

        UiExecutor.post(() -> updateScannerViewUI(path, size));

        // ColorHandler maps the size to a color and calls back onColorChanged to paint the
        // scanning layout.
        mColorHandler.update(size);

    }

    @Override
    public void onCleanStart() {

    }


    @Override
    public void onCleaned(int checkedCount, long cleanSize, FileCategory type) {

    }

    @Override
    public void onCleanFinish(long cleanSize) {

    }

    @Override
    public void onScanTypeFinish(FileCategory type, long size) {
        // Maps finished categories to group indexes 0 to 3; the five system categories add into
        // group 2. Any other category changes no group but still rebuilds the adapter.
        switch (type) {
            case APP_MEM:
                mGroups.get(0).setFinished(true);
                mGroups.get(0).setSize(size);

                break;
            case APP_TRASH_FILE:
                mGroups.get(1).setFinished(true);
                mGroups.get(1).setSize(size);

                break;
            case THUMBNAIL:
            case TEMP_FILE:
            case LOG_FILE:
            case EMPTY_FOLDER:
            case UNINSTALLED_APP:
                mAppCacheSize += size;
                mGroups.get(2).setFinished(true);
                mGroups.get(2).setSize(mAppCacheSize);
                break;
            case APK_FILE:
                mGroups.get(3).setFinished(true);
                mGroups.get(3).setSize(size);
                break;
            default:
                break;
        }

        // A new list holding the same GroupState objects, so later changes to those objects still
        // show in this adapter.
        ArrayList<GroupState> groupsClone = new ArrayList<>(mGroups);
        mExpandableListAdapter = new JunkListAdapter(this, mScanners, groupsClone, mStates, false, mTimeStamps, mCheckBoxStates);
        mExpandableListAdapter.setOnCheckChangedListener(this);
        // Each call replaces mExpandableListAdapter; the delayed notifyData installs whichever
        // adapter is current 1500 ms later.
        UiExecutor.postDelayed(() -> notifyData(), 1500);
    }

    private void notifyData() {
        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListAdapter.notifyDataSetChanged();

    }

    /**
     * Also runs as the adapter's check-change callback. It recomputes mTrash and the button.
     * Example: nothing checked leaves size at 0.0 and the button disabled; otherwise number and
     * unit come from toPair.
     */
    @Override
    public void checkTrash() {
        String sizeText ,sizeUnit ;
        float size=0;
        //按钮文字 清理 12.345MB
        if((mTrash = mExpandableListAdapter.getCheckedTrash())==0){
            mBtnClean.setEnabled(false);
            sizeUnit = StringDecoder.decode("");
        }else {
            mBtnClean.setEnabled(true);
            Pair<String, String> sizeInfo = SizeFormatter.toPair(mTrash);

             size = Float.parseFloat(sizeInfo.first);
             sizeUnit = sizeInfo.second;
        }

        String btnText = String.format(getResources().getString(R.string.clean_data), Float.valueOf(size), sizeUnit);
        mBtnClean.setText(btnText);
    }



    // 显示清理结果页
    private void finishCleanActivity() {
        markStartTime();
        isScanFinish = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
        }
        LottieAnimationView scanningView = mScanningLOT;
        if (scanningView != null && scanningView.isAnimating()) {
            mScanningLOT.pauseAnimation();
        }
        String cleanedText = mPreferences.getCleanedSizeText();
        String tip = getResources().getString(R.string.clean_reesult_tip);
        boolean hasCleaned;
        // Counts as cleaned only if the stored text is non-empty and differs from the
        // NO_CLEANED_SIZE marker.
        if (!TextUtils.isEmpty(cleanedText) && !NO_CLEANED_SIZE.equals(cleanedText)) {
            hasCleaned = true;
        } else {
            tip = getResources().getString(R.string.no_trash);
            cleanedText = "";
            hasCleaned = false;
        }
        trashLayout.setVisibility(View.GONE);
        mExpandableListView.setVisibility(View.GONE);
        findViewById(R.id.expandable_action_bar)
                .setBackgroundColor(getResources().getColor(R.color.color_0758FF));
        findViewById(R.id.cleanResultContainer).setVisibility(View.VISIBLE);
        String title = cleanedText.isEmpty() ? getString(R.string.no_trash)
                : getString(R.string.cleaned_str, cleanedText);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.cleanResultContainer,
                mHotNewsFragment = HotNewsFragment.newInstance(false, false, true, hasCleaned, title, tip, StringDecoder.decode("")));
        // commitAllowingStateLoss lets this run from delayed callbacks even after the state was
        // saved, without throwing.
        transaction.commitAllowingStateLoss();
        // One timestamp is written as both the last clean time and the last junk clean time.
        long currentTimeMillis = System.currentTimeMillis();
        mPreferences.setLastCleanTime(currentTimeMillis);
        mPreferences.setLastJunkCleanTime(currentTimeMillis);
        mPreferences.setHasCleaned(true);
        // Resets, so a later back press saves a zero junk size and the next visit finds the
        // marker.
        cacheSize = 0L;
        mPreferences.setCleanedSizeText(NO_CLEANED_SIZE);
        mPreferences.setJunkSize(0L);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here gets the right-enter and left-exit transition, the
        // reverse of the one used in finish.
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

}

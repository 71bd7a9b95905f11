/*
 * Shows the device's collected notifications either as a flat list sorted by time or as a list
 * grouped by app, lets the user check entries, and deletes the checked ones behind a cleaning
 * animation before showing a result fragment. onCreate calls setupContent. If the accessibility
 * service is enabled, setupContent registers a receiver, builds the lists and loads data on a
 * background thread, then posts the results back to the main thread. Otherwise it shows a
 * permission screen whose button opens settings with request code 100, and onActivityResult
 * rebuilds the screen when that returns. Adapters report check changes through EventBus, and
 * receiveNotificationEvent keeps both lists, the select-all box and the delete button count in
 * step.
 */
package com.app.booster.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFGuideDialogActivity;
import com.app.booster.activity.KuaiYiWFNotificationWhiteListActivity;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;
import com.app.booster.utils.SettingsPermissionHelper;
import com.app.booster.view.indeterminatable.IndeterminateCheckBox;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.util.AppGroup;
import app.util.AppItem;
import app.util.AdLoader;
import app.util.AppManager;
import app.util.BoostNotifications;
import app.util.ClickTracker;
import app.util.ConfigStore;
import app.util.DialogFactory;
import org.greenrobot.eventbus.EventBus;
import app.util.EventReporter;
import app.util.PrefsStore2;
import app.util.GroupAdapter;
import app.util.MainThreadPoster;
import app.util.NotificationAdapter;
import app.util.NotificationCheckEvent;
import app.util.PackageFilter;
import app.util.StringDecoder;
import app.util.DialogConfig;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import app.util.ToastUtils;

public class NotificationManagerActivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * Passed as the last argument to ClickTracker.trackEvent when the activity closes after a
     * deletion.
     */
    private static final String TAG5 = NotificationManagerActivity.class.getSimpleName();



    private static final String NOTIFICATION_ACTION = StringDecoder.decode("");

    private ListView notificationListView;
    private ExpandableListView expandableListView;
    private RelativeLayout listContentLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout notificationContentLayout;
    private ConstraintLayout emptyLayout;
    private ProgressBar progressBar;
    private TextView selectAllText;
    private TextView permissionButton;
    private MaterialButton deleteAllButton;
    private RelativeLayout permissionLayout;
    private RadioButton orderByTimeButton;
    private RadioButton orderByAppButton;
    private IndeterminateCheckBox selectAllCheckBox;
    private NotificationReceiver notificationReceiver;
    private Animation pushUpAnimation;
    private NotificationAdapter listAdapter;
    private LayoutTransition layoutTransition;
    private GroupAdapter expandableAdapter;

    /**
     * True shows the flat list and false shows the grouped list. It also decides which list's
     * counts end up on the delete button and select-all box, and the order in which both lists are
     * updated.
     */
    private boolean orderByTime = true;
    /**
     * Set only after deleteSelectedNotifications runs; finish and onBackPressed report a tracking
     * event only when it is true.
     */
    private boolean dataChanged = false;
    /**
     * Last count passed to updateDeleteButton; deleteSelectedNotifications sizes its id array with
     * it.
     */
    private int selectedCount;

    private static final int DELAY_MS = 100;
    /**
     * Replaced from the background thread in loadNotificationData, read on the main thread after
     * the post, and cleared after a deletion.
     */
    private List<AppItem> notificationItems;
    private List<AppGroup> appGroups;
    /**
     * Read from the launching intent in onCreate and sent with the report in
     * deleteSelectedNotifications.
     */
    private String sourceFrom;
    /**
     * Stays null until a deletion adds the result fragment; from then on onBackPressed gives it
     * the first chance to handle back.
     */
    private HotNewsFragment resultFragment;

    /**
     * Registered only in the permission-granted branch of setupContent and unregistered in
     * onDestroy; a matching broadcast only re-applies which list is visible for the current mode.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringDecoder.decode("").equals(intent.getAction())) {
                updateListVisibility();
            }
        }
    }

    //Open activities with a slide-in transition.
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    //Open activities with a slide-in transition.
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Both startActivity overloads are overridden so the transition applies whichever one the
        // caller uses; it must follow super.startActivity to affect the launched screen.
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void finish() {
        super.finish();

        // A tracking event is sent only when a deletion happened in this session; the transition
        // below runs either way.
        if (dataChanged) {
            ClickTracker.getInstance().trackEvent(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""), TAG5);
        }

        //Slide-out transition when closing this activity.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code passed to SettingsPermissionHelper.startRelayForResult in
        // launchPermissionGuide. On success it stores the timestamp and premium flag, then
        // setupContent re-finds the views and builds the granted screen.
        if (requestCode == 100) {
            if (AppManager.isAccessibilityServiceEnabled(NotificationManagerActivity.this)) {
                PrefsStore2.getInstance().setLastSeenStampB(System.currentTimeMillis());
                PrefsStore2.getInstance().setPremiumFlag(true);
                setupContent();
            } else {
                Toast.makeText(this, R.string.request_permission_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // A shown result fragment that consumes back keeps the activity open and skips the
        // tracking below.
        if (resultFragment != null && resultFragment.handleBackPressed()) {
            return;
        }

        if (dataChanged) {
            ClickTracker.getInstance().trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), TAG5);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.delete_all:
                // Delete all.
                ClickTracker.getInstance().trackClick(StringDecoder.decode(""));

                //Display the cleaning animation.
                final RelativeLayout cleanLayout = findViewById(R.id.notification_clean_layout);
                // The list is hidden and the clean layout shown while the Lottie animation plays;
                // the actual deletion waits for the animation to end.
                notificationContentLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.notification_more)).setVisibility(View.GONE);
                cleanLayout.setVisibility(View.VISIBLE);

                LottieAnimationView cleanAnimation = findViewById(R.id.notification_clean_animation);
                cleanAnimation.playAnimation();
                cleanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // If the activity is already finishing when the animation ends, the views
                        // are left alone and nothing is deleted.
                        if (isFinishing()) {
                            return;
                        }

                        cleanLayout.setVisibility(View.GONE);
                        notificationContentLayout.setVisibility(View.VISIBLE);
                        // Deletion runs after the content layout is visible again, because it
                        // swaps that content for the result container itself.
                        deleteSelectedNotifications();
                    }
                });
                break;
            case R.id.notification_more:
                ClickTracker.getInstance().trackClick(StringDecoder.decode(""));
                // Opens the whitelist screen with an int extra of 1 under the decoded key.
                Intent intent = new Intent(this, KuaiYiWFNotificationWhiteListActivity.class);
                intent.putExtra(StringDecoder.decode(""), 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);


        // Records the time the screen is opened, before any permission check.
        PrefsStore2.getInstance().setLastAckTimeC(System.currentTimeMillis());

        setupContent();

        sourceFrom = getIntent().getStringExtra(StringDecoder.decode(""));

        // The guard avoids registering twice, since EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver exists only if the permission branch ran, hence the null check.
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it touches views. Both updates call updateDeleteButton,
     * so the last one wins. In time mode groups go first and the flat list's count is shown; in
     * app mode items go first and the grouped count is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNotificationEvent(NotificationCheckEvent event) {
        if (orderByTime) {
            updateGroupsFromEvent(event);
            updateItemsFromEvent(event);
        } else {
            updateItemsFromEvent(event);
            updateGroupsFromEvent(event);
        }
    }

    /**
     * Runs from onCreate and again from onActivityResult after permission is granted, so it
     * re-finds every view it uses.
     */
    private void setupContent() {


        permissionLayout = findViewById(R.id.notification_permission_layout);

        RelativeLayout titleBar = findViewById(R.id.title_bar);
        notificationContentLayout = findViewById(R.id.notification_content_layout);
        ImageView backBtn = findViewById(R.id.back_btn);
        ImageView notificationMore = findViewById(R.id.notification_more);
        selectAllText = findViewById(R.id.tv_switch_all);
        selectAllCheckBox = findViewById(R.id.cb_switch_all);
        bottomLayout = findViewById(R.id.rl_bottom);
        pushUpAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);

        backBtn.setOnClickListener(this);
        notificationMore.setOnClickListener(this);
        if (AppManager.isAccessibilityServiceEnabled(NotificationManagerActivity.this)) {

            // On the first run with the service enabled, getLastBackupTimeB is still 0. The
            // timestamp and premium flag are then set so loadNotificationData appends the fixed
            // item.
            if (PrefsStore2.getInstance().getLastBackupTimeB() == 0) {
                PrefsStore2.getInstance().setLastSeenStampB(System.currentTimeMillis());
                PrefsStore2.getInstance().setPremiumFlag(true);
            }

            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
            notificationContentLayout.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(getResources().getColor(R.color.color_0758FF));
            notificationMore.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
            notificationReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            // Registered before initViews so a broadcast can switch list visibility once the lists
            // exist.
            registerReceiver(notificationReceiver, filter);
            initViews();

            // Must follow initViews, which assigns the list views, progress bar and layouts this
            // method fills.
            loadNotificationData();
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_0758FF));
            titleBar.setBackgroundColor(getResources().getColor(R.color.color_0758FF));
            permissionLayout.setVisibility(View.VISIBLE);
            notificationMore.setVisibility(View.GONE);
            notificationContentLayout.setVisibility(View.GONE);
            final LottieAnimationView permissionAnimation = findViewById(R.id.notification_animation);

            // The intro animation plays at double speed and scale; when it ends, the bottom layout
            // slides in with the push-up animation.
            permissionAnimation.setSpeed(2.0f);
            permissionAnimation.playAnimation();
            permissionAnimation.setScale(2.0f);
            permissionAnimation.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getBottomLayout(NotificationManagerActivity.this).setVisibility(View.VISIBLE);
                    getBottomLayout(NotificationManagerActivity.this).setAnimation(getPushUpAnimation(NotificationManagerActivity.this));
                }
            });
            permissionButton = findViewById(R.id.notification_permission_button);
            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the intro animation if it is still running before leaving for the
                    // permission flow.
                    if (permissionAnimation.isAnimating()) {
                        permissionAnimation.cancelAnimation();
                    }
                    requestNotificationPermission(NotificationManagerActivity.this);
                }
            });
        }
        // Runs in both branches, whether or not the permission is granted.
        AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""), null , StringDecoder.decode(""), true);
        // Check box select all.
        selectAllCheckBox.setOnStateChangedListener(new IndeterminateCheckBox.OnStateChangedListener() {
            @Override
            public void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean selected) {
                if (checkBox.isPressed()) {
                    if (selected != null) {
                        if (isOrderByTime(NotificationManagerActivity.this)) {
                            checkAllAppGroups(NotificationManagerActivity.this, selected);
                            checkAllNotificationItems(NotificationManagerActivity.this, selected);
                        } else {
                            checkAllNotificationItems(NotificationManagerActivity.this, selected);
                            checkAllAppGroups(NotificationManagerActivity.this, selected);
                        }
                    }
                }
            }
        });
    }

    private void initViews() {

        progressBar = findViewById(R.id.progress_bar);
        notificationListView = findViewById(R.id.notification_list);
        expandableListView = findViewById(R.id.notification_expandable_list);

        // Long clicks are handled only on the grouped list, and handleItemLongClick always
        // consumes them.
        expandableListView.setOnItemLongClickListener((parent, view, position, id) -> handleItemLongClick(parent, view, position, id));
        expandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        emptyLayout = findViewById(R.id.empty_layout);
        listContentLayout = findViewById(R.id.content_layout);
        deleteAllButton = findViewById(R.id.delete_all);
        // Stays disabled until loadNotificationData knows whether any items exist.
        deleteAllButton.setEnabled(false);
        deleteAllButton.setOnClickListener(this);
        orderByTimeButton = findViewById(R.id.orderby_time);
        orderByAppButton = findViewById(R.id.orderby_app);
        updateListVisibility();

        RadioGroup radioGroup = findViewById(R.id.radio_group);
        // Switching mode recolours the two buttons and recomputes the delete count and select-all
        // state from the newly shown list. In app mode the select-all controls are hidden when the
        // grouped adapter has no data.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.orderby_time:
                        orderByTime = true;
                        orderByTimeButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        orderByAppButton.setTextColor(getResources().getColor(R.color.color_66000000));

                        updateDeleteButton(listAdapter.getCheckedCount());
                        if (listAdapter != null && notificationItems != null) {
                            updateSelectAllState(listAdapter.getCheckedCount(), notificationItems.size());
                        }
                        selectAllText.setVisibility(View.VISIBLE);
                        selectAllCheckBox.setVisibility(View.VISIBLE);
                        break;
                    case R.id.orderby_app:
                        orderByTime = false;
                        orderByAppButton.setTextColor(getResources().getColor(R.color.colorWhite));
                        orderByTimeButton.setTextColor(getResources().getColor(R.color.color_66000000));

                        if (expandableAdapter.hasNoData()) {
                            selectAllText.setVisibility(View.GONE);
                            selectAllCheckBox.setVisibility(View.GONE);
                        } else {
                            updateSelectAllState(expandableAdapter.getCheckedCount(), expandableAdapter.getTotalCount());
                        }
                        updateDeleteButton(expandableAdapter.getCheckedCount());
                        break;
                    default:
                        break;
                }

                updateListVisibility();
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden list keeps its place in the layout.
     */
    private void updateListVisibility() {

        if (orderByTime) {
            notificationListView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.INVISIBLE);
        } else {
            expandableListView.setVisibility(View.VISIBLE);
            notificationListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty lists and adapters are attached first so both views have adapters while loading. The
     * real data is fetched on a background thread and handed to the adapters on the main thread.
     */
    private void loadNotificationData() {

        notificationItems = new ArrayList<>();
        appGroups = new ArrayList<>();
        listAdapter = new NotificationAdapter(this);
        notificationListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        expandableAdapter = new GroupAdapter(this);
        expandableListView.setAdapter(expandableAdapter);

        MainThreadPoster.runInBackground(new Runnable() {
            @Override
            public void run() {

                appGroups = AppManager.getGroupedApps(NotificationManagerActivity.this);
                notificationItems = AppManager.getAppItems(NotificationManagerActivity.this);
                // Only while the premium flag is set is the synthetic fixed item appended to the
                // flat list; it is never added to the groups.
                if (PrefsStore2.getInstance().isPremium()) {
                    addFixedItem();
                }
                MainThreadPoster.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        // The initial delete count equals the total number of items; for example,
                        // 5 loaded items give a count of 5 on the button.
                        updateDeleteButton(notificationItems == null ? 0 : notificationItems.size());
                        listAdapter.setItems(notificationItems);
                        expandableAdapter.setGroups(appGroups);
                        progressBar.setVisibility(View.GONE);
                        updateListVisibility();
                        // With no items, the empty layout replaces the list and deletion stays
                        // disabled.
                        if (notificationItems.size() == 0) {
                            deleteAllButton.setEnabled(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            listContentLayout.setVisibility(View.GONE);
                        } else {
                            deleteAllButton.setEnabled(true);
                            listContentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Converts the flat position to a packed position so only group rows react. Apps already
     * whitelisted get a toast instead of the dialog, child rows are ignored, and the click is
     * always consumed.
     */
    private boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        long packedPos = expandableListView.getExpandableListPosition(position);
        int packedType = ExpandableListView.getPackedPositionType(packedPos);
        if (packedType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            AppGroup current = (AppGroup) expandableListView.getItemAtPosition(position);
            if (isAppNotInWhiteList(current.getPackageName())) {
                showLongClickDialog(current);
            } else {
                ToastUtils.show(getString(R.string.notification_clean_app_long_click));
            }
        }
        return true;
    }

    private void addAppToWhiteList(AppGroup current) throws Exception {
        PackageFilter.addToWhiteList(current.getPackageName());

        ToastUtils.show(getString(R.string.notification_clean_whiteList_check_select_tip));
    }

    /**
     * Builds a synthetic entry with notification id -1, which deleteSelectedNotifications skips
     * when removing ids. Its key and package are fixedNotificationPckName and its post time comes
     * from getLastBackupTimeB. Each call appends a new item, so callers clear the list first when
     * it must appear once.
     */
    private void addFixedItem() {
        long lastSeenStampB = PrefsStore2.getInstance().getLastBackupTimeB();
        String fixedNotificationTitle = getResources().getString(R.string.notification_clean_fixed_msg_title);
        String fixedNotificationContent = getResources().getString(R.string.notification_clean_fixed_msg_message);

        fixedNotificationItem = new AppItem();
        fixedNotificationItem.setNotificationId(-1);
        fixedNotificationItem.setIcon(getDrawable(R.drawable.notification_clean_fixed_icon));
        fixedNotificationItem.setPackageName(fixedNotificationPckName);
        fixedNotificationItem.setPostTime(lastSeenStampB);
        fixedNotificationItem.setTitle(fixedNotificationTitle);
        fixedNotificationItem.setKey(fixedNotificationPckName);
        fixedNotificationItem.setContent(fixedNotificationContent);
        notificationItems.add(fixedNotificationItem);
    }

    /**
     * The settings relay starts at once with request code 100, and the guide dialog activity opens
     * 100 ms later on top of it.
     */
    private void launchPermissionGuide() {
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NotificationManagerActivity.this, KuaiYiWFGuideDialogActivity.class);
                intent.putExtra(StringDecoder.decode(""), 1);
                startActivity(intent);
            }
        }, DELAY_MS);
        SettingsPermissionHelper.startRelayForResult(this, SettingsPermissionHelper.TYPE_OVERLAY, 100);
    }

    private void deleteSelectedNotifications() {

        boolean reportVer2 = false;
        // In the select-all path deleteNotificationCount stays equal to this value, so the stored
        // streak becomes 0. In the partial path it is reduced by the number removed; for example,
        // 7 minus 3 deleted gives 4.
        int oldnotifications = PrefsStore2.getInstance().getStreak();
        int deleteNotificationCount = oldnotifications;

        // getState returns null when indeterminate, so only a fully checked box takes the
        // clear-everything path.
        if (selectAllCheckBox.getState() != null && selectAllCheckBox.getState()) {

            long lastSeenStampB = PrefsStore2.getInstance().getLastBackupTimeB();
            // reportVer2 later clears the premium flag instead of re-adding the fixed item. In the
            // select-all path that happens in time mode or when getLastBackupTimeB is not
            // positive.
            if (lastSeenStampB <= 0 || orderByTime) {
                reportVer2 = true;
            }

            ConfigStore store = ConfigStore.getInstance(this);
            store.clear();
            BoostNotifications.clearNotifications();
        } else {
            // The array is sized by the last delete-button count and filled only with ids of real
            // checked items.
            String[] ids = new String[selectedCount];
            int index = 0;
            deleteNotificationCount = 0;
            for (AppItem current : notificationItems) {
                int notificationId = current.getNotificationId();
                if (current.isChecked()) {
                    // A checked fixed item (id -1) is not sent to the store, but marks reportVer2
                    // so the premium flag is cleared.
                    if (notificationId != -1) {
                        ids[index] = String.valueOf(notificationId);
                        BoostNotifications.removeNotification(BoostNotifications.buildKey(current.getPackageName(), current.getTitle(), current.getContent(), current.getPostTime()));
                        deleteNotificationCount++;
                        index++;
                    } else {
                        reportVer2 = true;
                    }
                }
            }
            ConfigStore store = ConfigStore.getInstance(this);
            store.delete(ids);
        }
        markStartTime();
        EventReporter.reportPair(StringDecoder.decode(""), sourceFrom);
        dataChanged = true;
        // The list is cleared before the fixed item may be re-added, so afterwards it holds at
        // most that one entry.
        notificationItems.clear();
        if (reportVer2) {
            PrefsStore2.getInstance().setPremiumFlag(false);
        } else {
            addFixedItem();
        }
        appGroups.clear();

        if (listAdapter != null) {
            listAdapter.setItems(notificationItems);
        }

        if (expandableAdapter != null) {
            expandableAdapter.setGroups(appGroups);
        }
        // The list, empty layout and overflow button are hidden and the result container shown,
        // where the fragment below is placed.
        deleteAllButton.setEnabled(false);
        emptyLayout.setVisibility(View.GONE);
        listContentLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.notification_more)).setVisibility(View.GONE);
        findViewById(R.id.notificationResultContainer).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, false, "",getResources().getString(R.string.clean_result_text_desc), StringDecoder.decode(""));
        fragmentTransaction.add(R.id.notificationResultContainer, resultFragment);
        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // since this runs from an animation callback.
        fragmentTransaction.commitAllowingStateLoss();
        AdLoader.getInstance().loadAd(this, null , StringDecoder.decode(""),StringDecoder.decode(""));
        PrefsStore2.getInstance().setStreakCount(oldnotifications - deleteNotificationCount);
        // Cancel the notification bar notification.
        NotificationManager manager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        // Cancels the status-bar notification posted under this tag and id.
        manager.cancel(getString(R.string.notify_bar_notification_clean), 10088);
    }

    /**
     * Checks or unchecks every child of every group. An empty or missing list only resets the
     * delete button to 0, and unchecking always reports 0.
     */
    private void checkAllAppGroupItems(boolean checked) {

        if (appGroups == null || appGroups.isEmpty() || expandableAdapter == null) {
            updateDeleteButton(0);
            return;
        }

        for (AppGroup current : appGroups) {
            List<AppItem> items = current.getItems();
            if (items != null && !items.isEmpty()) {
                for (AppItem item : items) {
                    item.setChecked(checked);
                }
            }
        }

        expandableAdapter.notifyDataSetChanged();

        int count = 0;
        if (checked) {
            count = expandableAdapter.getCheckedCount();
        }

        updateDeleteButton(count);
    }

    /**
     * Same as the grouped version for the flat list; checking 4 items reports 4 on the delete
     * button.
     */
    private void checkAllNotificationItemsOf(boolean checked) {

        if (notificationItems == null || notificationItems.isEmpty() || listAdapter == null) {
            updateDeleteButton(0);
            return;
        }

        for (AppItem current : notificationItems) {
            current.setChecked(checked);
        }

        listAdapter.notifyDataSetChanged();
        int count = 0;
        if (checked) {
            count = notificationItems.size();
        }

        updateDeleteButton(count);
    }

    /**
     * Maps counts to the tri-state box: 0 of 5 gives false, 5 of 5 gives true, and 2 of 5 gives
     * null (indeterminate).
     */
    private void updateSelectAllState(int checkedItemCount, int totalItemCount) {
        if (checkedItemCount == 0) {
            selectAllCheckBox.setState(false);
        } else if (checkedItemCount == totalItemCount) {
            selectAllCheckBox.setState(true);
        } else {
            selectAllCheckBox.setState(null);
        }
    }

    //Show a long click dialog.
    private void showLongClickDialog(final AppGroup current) {
        // The positive button whitelists the group's package; the negative button only closes the
        // dialog.
        DialogConfig builder = new DialogConfig();
        builder.setContext(NotificationManagerActivity.this);
        builder.setTitle(getResources().getString(R.string.dont_fix));
        String html = getString(R.string.notification_clean_longClick_dialog_content, current.getLabel());
        builder.setMessage(Html.fromHtml(html));
        builder.setNegativeText(getResources().getString(R.string.cancel));
        builder.setPositiveText(getResources().getString(R.string.sure));
        builder.setNegativeAction(null);
        builder.setPositiveAction(() -> addAppToWhiteList(current));
        DialogFactory.create(builder).show();
    }

    // Update delete button.
    private void updateDeleteButton(int itemCount) {
        // The button is enabled only for a non-zero count, and selectedCount is kept in step for
        // deleteSelectedNotifications.
        deleteAllButton.setText(String.format(getString(R.string.delete_all_with_nums), itemCount));
        deleteAllButton.setEnabled(itemCount != 0);
        selectedCount = itemCount;
    }

    //Update group data.
    private void updateGroupsFromEvent(NotificationCheckEvent event) {
        // A group event checks or unchecks all items of the matching package and stops at that
        // group. An item event matches by post time in every group, so all items with equal post
        // times change together. The count then comes from the adapter.
        if (appGroups == null || appGroups.isEmpty() || expandableAdapter == null) {
            return;
        }

        for (AppGroup appGroup1 : appGroups) {
            List<AppItem> appItems = appGroup1.getItems();
            if (event.isGroupEvent() && appGroup1.getPackageName().equals(event.getPackageName())) {
                if (appItems != null && appItems.size() > 0) {
                    for (AppItem appItem1 : appItems) {
                        appItem1.setChecked(event.isChecked());
                    }
                }
                break;
            }

            if (event.isItemEvent() && appItems != null && appItems.size() > 0) {
                for (AppItem appItem1 : appItems) {
                    long postTime = appItem1.getPostTime();
                    if (postTime == event.getPostTime()) {
                        appItem1.setChecked(event.isChecked());
                    }
                }
            }
        }
        updateDeleteButton(expandableAdapter.getCheckedCount());
        expandableAdapter.notifyDataSetChanged();
    }

    //Update item data.
    private void updateItemsFromEvent(NotificationCheckEvent event) {
        // Recounts checked items after applying the event. When getLastBackupTimeB is positive,
        // the total drops by one. In app mode, items with the fixed package are not counted. For
        // example, 6 items with a positive stamp give a total of 5, so 5 checked items set the box
        // to checked.
        if (notificationItems == null || notificationItems.isEmpty()) {
            return;
        }

        long lastSeenStampB = PrefsStore2.getInstance().getLastBackupTimeB();
        int size = notificationItems.size();

        if (lastSeenStampB > 0) {
            size -= 1;
        }

        int selectedItemNum = 0;

        long currentPostTime = event.getPostTime();



        for (AppItem appItem : notificationItems) {
            if (event.isGroupEvent() && event.getPackageName().equals(appItem.getPackageName())) {
                appItem.setChecked(event.isChecked());
            } else if (event.isItemEvent()) {
                // A post time of -1 in the event leaves all items unchanged for item events.
                if (currentPostTime != -1) {
                    long postTime = appItem.getPostTime();
                    if (currentPostTime == postTime) {
                        appItem.setChecked(event.isChecked());
                    }
                }
            }
            if (appItem.isChecked()) {
                if (orderByTime || lastSeenStampB <= 0) {
                    selectedItemNum++;
                } else {
                    String packageName = appItem.getPackageName();
                    String fixedPkg = fixedNotificationPckName;
                    if (!fixedPkg.equals(packageName)) {
                        selectedItemNum++;
                    }
                }
            }
        }

        // In app mode the select-all box is updated only when the stamp is positive; in time mode
        // it always is.
        if (!orderByTime) {
            if (lastSeenStampB > 0) {
                updateSelectAllState(selectedItemNum, size);
            }
        } else {
            updateSelectAllState(selectedItemNum, size);
        }
        updateDeleteButton(selectedItemNum);

        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Check whether the application is not in the white list.
     *
     * @param packageName Application package name.
     * @return True if the application is not in the white list.
     */
    public static boolean isAppNotInWhiteList(final String packageName) {
        Set<String> whiteList = PrefsStore2.getInstance().getDefaultSet();
        // A missing whitelist set counts as not whitelisted, so the method returns true.
        return null == whiteList || !(whiteList.contains(packageName));
    }

    /**
     * These static accessors let code holding an instance, such as the anonymous listeners above,
     * read or call private members of that instance.
     */
    public static RelativeLayout getBottomLayout(
            final NotificationManagerActivity instance) {
        return instance.bottomLayout;
    }

    public static Animation getPushUpAnimation(
            final NotificationManagerActivity instance) {
        return instance.pushUpAnimation;
    }

    public static TextView getSwitchAllText(
            final NotificationManagerActivity instance) {
        return instance.selectAllText;
    }

    /**
     * Package name and key of the synthetic item; updateItemsFromEvent compares against it to
     * leave that item out of app-mode counts.
     */
    public static final String fixedNotificationPckName = StringDecoder.decode("");
    /**
     * Holds the item created by the latest addFixedItem call and is overwritten on each call.
     */
    private AppItem fixedNotificationItem;

    public static IndeterminateCheckBox getSelectAllCheckBox(
            final NotificationManagerActivity instance) {
        return instance.selectAllCheckBox;
    }

    /**
     * Assigns the list to the instance and returns the same list.
     */
    public static List setNotificationItems(
            final NotificationManagerActivity instance, final List notificationItems) {
        instance.notificationItems = notificationItems;
        return notificationItems;
    }

    public static List getNotificationItems(
            final NotificationManagerActivity instance) {
        return instance.notificationItems;
    }

    public static void updateSelectAllStateFrom(
            final NotificationManagerActivity instance, int checkedItemCount, int totalItemCount) {
        instance.updateSelectAllState(checkedItemCount, totalItemCount);
    }

    public static GroupAdapter getExpandableAdapter(
            final NotificationManagerActivity instance) {
        return instance.expandableAdapter;
    }

    public static void refreshListVisibility(
            final NotificationManagerActivity instance) {
        instance.updateListVisibility();
    }

    public static List setAppGroups(
            final NotificationManagerActivity instance, final List appGroups) {
        instance.appGroups = appGroups;
        return appGroups;
    }

    public static List getAppGroups(
            final NotificationManagerActivity instance) {
        return instance.appGroups;
    }

    /**
     * Appends another fixed item on every call, the same as addFixedItem.
     */
    public static void ensureFixedItem(
            final NotificationManagerActivity instance) {
        instance.addFixedItem();
    }

    public static ProgressBar getProgressBar(
            final NotificationManagerActivity instance) {
        return instance.progressBar;
    }

    public static void updateDeleteButtonFrom(
            final NotificationManagerActivity instance, final int itemCount) {
        instance.updateDeleteButton(itemCount);
    }

    public static MaterialButton getDeleteAllButton(
            final NotificationManagerActivity instance) {
        return instance.deleteAllButton;
    }

    /**
     * Starts the settings relay and the delayed guide dialog through launchPermissionGuide.
     */
    public static void requestNotificationPermission(
            final NotificationManagerActivity instance) {
        instance.launchPermissionGuide();
    }

    public static ConstraintLayout getEmptyLayout(
            final NotificationManagerActivity instance) {
        return instance.emptyLayout;
    }

    public static RelativeLayout getListContentLayout(
            final NotificationManagerActivity instance) {
        return instance.listContentLayout;
    }

    public static RelativeLayout getNotificationContentLayout(
            final NotificationManagerActivity instance) {
        return instance.notificationContentLayout;
    }

    public static void deleteSelectedFrom(
            final NotificationManagerActivity instance) {
        instance.deleteSelectedNotifications();
    }

    public static boolean isOrderByTime(
            final NotificationManagerActivity instance) {
        return instance.orderByTime;
    }

    /**
     * Changes only the flag; list visibility and counts update only through refreshListVisibility
     * or the mode radio buttons.
     */
    public static boolean setOrderByTime(
            final NotificationManagerActivity instance, final boolean orderByTime) {
        instance.orderByTime = orderByTime;
        return orderByTime;
    }

    public static void checkAllAppGroups(
            final NotificationManagerActivity instance, boolean checked) {
        instance.checkAllAppGroupItems(checked);
    }

    public static void checkAllNotificationItems(
            final NotificationManagerActivity instance, boolean checked) {
        instance.checkAllNotificationItemsOf(checked);
    }

    public static RadioButton getOrderByTimeButton(
            final NotificationManagerActivity instance) {
        return instance.orderByTimeButton;
    }

    public static RadioButton getOrderByAppButton(
            final NotificationManagerActivity instance) {
        return instance.orderByAppButton;
    }

    public static NotificationAdapter getListAdapter(
            final NotificationManagerActivity instance) {
        return instance.listAdapter;
    }
}

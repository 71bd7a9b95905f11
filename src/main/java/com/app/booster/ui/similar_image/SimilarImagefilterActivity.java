/*
 * Scans the device for groups of similar images, lets the user check images within each group, and
 * deletes the checked ones from the media store and from disk. On creation it checks two storage
 * permissions: it either starts a SimilarImageScanner at once or, after a short delay, asks for
 * them or sends the user to app settings. The scanner's listener fills the shared similarGroups
 * list that the adapter displays. Check changes from the list, the auto-filter switch and the
 * detail-screen broadcast all end in updateDeleteButtonState. Deletion prunes similarGroups on the
 * UI thread, then a worker thread removes the files and posts a message that makes ResultHandler
 * refresh the screen.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.similar.SimilarImgRenderAdView;
import com.app.booster.view.FLProgressBar;
import com.fl.ad.FLAdLoader;
import com.google.android.material.button.MaterialButton;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.AdConfigKeys;
import app.util.AdError;
import app.util.AdLoadListener;
import app.util.ClickTracker;
import app.util.CommonDialogBuilder;
import app.util.DialogFactory;
import app.util.DialogConfig;
import app.util.ImageGroup;
import app.util.ImageItem;
import app.util.LabelUtil;
import app.util.Logger2;
import app.util.NativeAdWrapper;
import app.util.PermissionHelper;
import app.util.PrefsStore2;
import app.util.RiskConfig;
import app.util.DisplayUtils;
import app.util.SimilarImageAdapter;
import app.util.SimilarImageScanner;
import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SingleActivity, so opening this screen again finishes any earlier live instance. The
 * static accessors near the end give the anonymous listeners, the receiver and the inner classes a
 * way to reach private state.
 */
public class SimilarImagefilterActivity extends SingleActivity {

    public static final String ENTRANCE = StringDecoder.decode("");
    public static final String FROM_NOTIFICATION = StringDecoder.decode("");
    public static final String FROM_RESULT_CARD = StringDecoder.decode("");
    /**
     * What DeleteImagesThread posts when it is done, with the total byte size as obj. It is the
     * only message ResultHandler acts on.
     */
    private static final int MSG_DELETE_FINISHED = 963;
    private static final int REQUEST_CODE_APP_SETTINGS = 103;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 20003;
    public static final int REQUEST_CODE_IMAGE_DETAIL = 100;
    /**
     * Reset to false in onDestroy, so the next instance starts with the flag cleared.
     */
    public static boolean sSkipAllSelectDialog = false;
    /**
     * Static, so it is shared across instances. The scan listener sets it in onScanStart and
     * clears it in onFinish, and onBackPressed reads it to decide whether to ask before leaving.
     */
    private static boolean isScanning = false;
    private CompoundButton autoFilterSwitch;
    private SimilarImageAdapter adapter;
    private MaterialButton deleteButton;

    private String entrance;

    private TextView imageCountText;
    private AlertDialog cancelDialog;
    /**
     * Sent with the delete analytics event. The size is sent divided by 1024, so 2048 is reported
     * as 2.
     */
    private int selectedImageCount = 0;
    private long selectedSize = 0;
    private FLProgressBar progressBar;
    private DXLoadingInside loadingView;
    /**
     * The same list object is handed to the adapter in initViews, so changing it and then calling
     * notifyDataSetChanged is how the list view updates. The scanner adds groups to it and
     * deleteImages prunes it.
     */
    private final ArrayList<ImageGroup> similarGroups = new ArrayList<>();
    /**
     * Created during construction on the main thread, so its messages are handled there.
     * ResultHandler holds the activity only weakly, so a pending message does not keep a destroyed
     * activity alive.
     */
    private final Handler handler = new ResultHandler(this);
    private SimilarImageScanner scanner;
    private DXEmptyView emptyView;
    private DeleteImagesThread deleteThread;
    /**
     * A snapshot taken when the delete button is tapped. Both the confirm dialog's count and the
     * later deletion use this list.
     */
    private List<ImageItem> selectedImages;
    private long scanStartTime;
    private int entranceType = 0;

    /**
     * Registered through DetailSimilarImageActivity.addCallback in onCreate and removed in
     * onDestroy. It copies the checked state of an image changed on the detail screen onto the
     * matching image here.
     */
    private final BroadcastReceiver imageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ImageItem info = (ImageItem) intent.getSerializableExtra(StringDecoder.decode(""));
            // With no groups there is nothing to update, so the broadcast is ignored.
            if (SimilarImagefilterActivity.this.similarGroups.isEmpty()) {
                return;
            }
            Iterator<ImageGroup> it = SimilarImagefilterActivity.getSimilarGroups(SimilarImagefilterActivity.this).iterator();
            while (it.hasNext()) {
                ImageGroup item = it.next();
                // The group is found by the key carried in the intent. Within it, images are
                // matched by path rather than by object identity, because the item arrives as an
                // intent extra.
                if (item.getGroupKey().equals(intent.getStringExtra(StringDecoder.decode("")))) {
                    for (ImageItem image : item.getImages()) {
                        if (info.getPath().equals(image.getPath())) {
                            image.setChecked(info.isChecked());
                        }
                    }
                }
            }
            SimilarImagefilterActivity.getAdapter(SimilarImagefilterActivity.this).notifyDataSetChanged();
            SimilarImagefilterActivity.refreshDeleteButton(SimilarImagefilterActivity.this);
        }
    };

    /**
     * Scanner callbacks drive the screen. Start shows the loading view and records the time,
     * progress callbacks swap it for the progress bar, each found group is prepended, and finish
     * tears the scan UI down and calls refreshUi.
     */
    private final SimilarImageScanner.ScanListener scanListener = new SimilarImageScanner.ScanListener() {
        @Override
        public void onFinish() {
            SimilarImagefilterActivity.setScanning(false);
            // The numbers are Android View visibility constants: 8 is GONE and 0 is VISIBLE.
            SimilarImagefilterActivity.getProgressBar(SimilarImagefilterActivity.this).setVisibility(8);
            SimilarImagefilterActivity.getLoadingView(SimilarImagefilterActivity.this).setVisibility(8);
            SimilarImagefilterActivity.this.refreshUi();
            // If the cancel confirmation is open when the scan ends, it is closed, so a finished
            // scan cannot be cancelled.
            if (SimilarImagefilterActivity.getCancelDialog(SimilarImagefilterActivity.this) != null && SimilarImagefilterActivity.getCancelDialog(SimilarImagefilterActivity.this).isShowing()) {
                SimilarImagefilterActivity.getCancelDialog(SimilarImagefilterActivity.this).dismiss();
            }
            SimilarImagefilterActivity.getLoadingView(SimilarImagefilterActivity.this).setVisibility(8);
            // The auto-filter switch is shown only once scanning has finished.
            SimilarImagefilterActivity.getAutoFilterSwitch(SimilarImagefilterActivity.this).setVisibility(0);
        }

        @Override
        public void onGroupFound(ImageGroup group) {
            // Inserting at index 0 puts the most recently found group at the top of the list.
            SimilarImagefilterActivity.getSimilarGroups(SimilarImagefilterActivity.this).add(0, group);
            if (SimilarImagefilterActivity.getSimilarGroups(SimilarImagefilterActivity.this).size() <= 0) {
                SimilarImagefilterActivity.getDeleteButton(SimilarImagefilterActivity.this).setVisibility(8);
                return;
            }
            // The count is recomputed over all groups on each find. For example, groups of 3 and 2
            // images show 5.
            SimilarImagefilterActivity.getImageCountText(SimilarImagefilterActivity.this).setText(Html.fromHtml(String.format(SimilarImagefilterActivity.this.getString(R.string.similar_pic_all_num), Integer.valueOf(SimilarImagefilterActivity.getImageCount(SimilarImagefilterActivity.this)))));
            SimilarImagefilterActivity.getAdapter(SimilarImagefilterActivity.this).notifyDataSetChanged();
        }

        @Override
        public void onProgress(int progress, int duration, String path) {
            SimilarImagefilterActivity.getLoadingView(SimilarImagefilterActivity.this).setVisibility(8);
            SimilarImagefilterActivity.getProgressBar(SimilarImagefilterActivity.this).setProgress(progress);
        }

        @Override
        public void onMaxProgress(int count) {
            SimilarImagefilterActivity.getLoadingView(SimilarImagefilterActivity.this).setVisibility(8);
            SimilarImagefilterActivity.getProgressBar(SimilarImagefilterActivity.this).setMaxProgress(count);
        }

        @Override
        public void onScanStart() {
            SimilarImagefilterActivity.setScanning(true);
            SimilarImagefilterActivity.setScanStartTime(SimilarImagefilterActivity.this, SystemClock.elapsedRealtime());
            SimilarImagefilterActivity.getLoadingView(SimilarImagefilterActivity.this).setVisibility(0);
        }
    };

    /**
     * Collects whichever of the two permissions is missing, and scans at once when neither is. The
     * PrefsStore2 flag is set in onRequestPermissionsResult when, after a denial, the rationale
     * check returns false. In that case this method shows a dialog leading to app settings instead
     * of the system prompt.
     */
    private void checkStoragePermission() {
        PermissionHelper permHelper = PermissionHelper.getInstance(this);
        String firstPermission = StringDecoder.decode("");
        String secondPermission = StringDecoder.decode("");
        List<String> permissions = new ArrayList<>();
        if (!permHelper.hasPermission(this, firstPermission)) {
            permissions.add(firstPermission);
        }
        if (!permHelper.hasPermission(this, secondPermission)) {
            permissions.add(secondPermission);
        }
        if (!permissions.isEmpty()) {
            if (PrefsStore2.getInstance().isPremiumB()) {
                DialogInterface.OnClickListener onOk = this::openAppSettings;
                DialogInterface.OnClickListener onCancel = this::onPermissionDialogCancel;
                // The positive button opens app settings, with the result handled in
                // onActivityResult. The negative button finishes the screen.
                showTwoButtonDialog(
                        R.string.access_storage_title,
                        getString(R.string.access_storage_go_setting_message),
                        R.string.to_setting,
                        onOk,
                        R.string.no_and_cancel,
                        onCancel
                );
            } else {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE_STORAGE_PERMISSION);
            }
        } else {
            startScan();
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // The result returns to onActivityResult with REQUEST_CODE_APP_SETTINGS, which checks the
        // permission again there.
        startActivityForResult(LabelUtil.getAppDetailsIntent(getPackageName()), REQUEST_CODE_APP_SETTINGS);
    }

    private void onPermissionDialogCancel(DialogInterface dialog, int which) {
        finish();
    }

    private void readIntentExtras() {
        this.entrance = getIntent().getStringExtra(ENTRANCE);
        // Falls back to -1 when the extra is absent, overwriting the field's initial 0.
        this.entranceType = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        if (!TextUtils.isEmpty(this.entrance) && !this.entrance.equals(FROM_NOTIFICATION)) {}
    }

    /**
     * Builds the cancel-scan confirmation once and caches it in cancelDialog. The scan listener's
     * onFinish reads that same field to dismiss it. The positive action cancels the scan, and
     * making it non-cancelable means back or an outside touch cannot dismiss it.
     */
    private AlertDialog obtainCancelDialog() {
        if (this.cancelDialog == null) {
            DialogConfig dialogParams = new DialogConfig();
            dialogParams.setContext(this);
            dialogParams.setTitle(getResources().getString(R.string.cancel_scanning));
            dialogParams.setMessage(getResources().getString(R.string.confirm_dialog_msg));
            dialogParams.setPositiveText(getResources().getString(R.string.common_cancel));
            dialogParams.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));
            dialogParams.setPositiveAction(() -> cancelScan());
            dialogParams.setNegativeAction(null);
            this.cancelDialog = DialogFactory.create(dialogParams);
            this.cancelDialog.setCancelable(false);
        }
        return this.cancelDialog;
    }

    /**
     * Sums the image counts of all groups and skips groups whose image list is null. An empty list
     * of groups gives 0.
     */
    private int countSimilarImages() {
        int count = 0;
        if (this.similarGroups != null && this.similarGroups.size() != 0) {
            for (ImageGroup group : this.similarGroups) {
                if (group.getImages() != null) {
                    count += group.getImages().size();
                }
            }
        }
        return count;
    }

    /**
     * Runs after a scan finishes and after each deletion. An empty result disables the switch,
     * loads an ad and shows the empty view. Otherwise the delete button and count are shown. In
     * both cases the count text and the delete button's enabled state are brought up to date.
     */
    public void refreshUi() {
        boolean isEmpty = this.similarGroups.isEmpty();
        if (isEmpty) {
            // If the switch was on, this fires its listener. clearSelections does nothing with no
            // groups, and the delete button state is refreshed.
            this.autoFilterSwitch.setChecked(false);
            this.autoFilterSwitch.setEnabled(false);
            loadAdView();
            EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        this.imageCountText.setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num), Integer.valueOf(countSimilarImages()))));
        if (isEmpty) {
            this.deleteButton.setVisibility(8);
            this.imageCountText.setVisibility(8);
            this.emptyView.setVisibility(0);
        } else {
            this.deleteButton.setVisibility(0);
            this.imageCountText.setVisibility(0);
            this.emptyView.setVisibility(8);
        }
        updateDeleteButtonState();
    }

    /**
     * Builds a new list of every checked image, in group order.
     */
    public List<ImageItem> getSelectedImages() {
        List<ImageItem> selected = new ArrayList<>();
        for (ImageGroup group : this.similarGroups) {
            for (ImageItem image : group.getImages()) {
                if (image.isChecked()) {
                    selected.add(image);
                }
            }
        }
        return selected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from app settings rechecks only one permission: if it is denied the screen
        // closes, otherwise scanning starts. Other request codes, including
        // REQUEST_CODE_IMAGE_DETAIL, go to the superclass.
        if (requestCode == REQUEST_CODE_APP_SETTINGS) {
            String permission = StringDecoder.decode("");
            int permissionResult = ContextCompat.checkSelfPermission(this, permission);
            if (permissionResult == PackageManager.PERMISSION_DENIED) {
                finish();
                return;
            } else {
                startScan();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While a scan runs, leaving needs confirmation through the cancel dialog. The toolbar
        // home item is routed here as well.
        if (isScanning) {
            obtainCancelDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar_imagefilter);
        readIntentExtras();
        this.scanner = new SimilarImageScanner();
        initViews();
        PermissionHelper permHelper = PermissionHelper.getInstance(this);
        if (permHelper.hasPermission(this, StringDecoder.decode(""))
                && permHelper.hasPermission(this, StringDecoder.decode(""))) {
            startScan();
        } else {
            // The permission check runs 200 ms later on the main looper. The delayed task calls
            // checkStoragePermission, which tests both permissions again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimilarImagefilterActivity.checkStoragePermissionDelayed(SimilarImagefilterActivity.this);
                }
            }, 200L);
        }
        DetailSimilarImageActivity.addCallback(this, imageUpdateReceiver, StringDecoder.decode(""));
    }

    @Override
    public void onDestroy() {
        // Unregisters the detail-screen receiver and detaches the listener from the current
        // scanner, so no callback reaches this destroyed instance.
        super.onDestroy();
        DetailSimilarImageActivity.removeCallback(this, this.imageUpdateReceiver);
        this.scanner.removeListener(this.scanListener);
        sSkipAllSelectDialog = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result decides. On denial, if the rationale check returns false,
        // the PrefsStore2 flag makes the next visit use the settings dialog. The screen closes on
        // any denial.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan();
                return;
            }
            String permission = StringDecoder.decode("");
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                PrefsStore2.getInstance().setPremium(true);
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void initViews() {
        // Setting the status bar color needs API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        }
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.boost_result_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        titleBar.findViewById(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        ((TextView) titleBar.findViewById(R.id.title_text)).setText(R.string.similar_pictures);
        this.loadingView = (DXLoadingInside) findViewById(R.id.loading);
        this.progressBar = (FLProgressBar) findViewById(R.id.progress_bar);
        this.progressBar.setProgressColor(new int[]{96, 130, 230});
        this.progressBar.setProgress(0);
        this.loadingView.setLoadingText(R.string.common_loading);
        ListView similarList = (ListView) findViewById(R.id.similar_list);
        // The checkbox callback only refreshes the delete button, because the adapter already
        // changes the shared items.
        this.adapter = new SimilarImageAdapter(this, this.similarGroups, new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox view, boolean isChecked) {
                refreshDeleteButton(SimilarImagefilterActivity.this);
            }
        });
        this.deleteButton = (MaterialButton) findViewById(R.id.bottom_button);
        this.emptyView = (DXEmptyView) findViewById(R.id.emptyView);
        this.emptyView.setTips(R.string.not_found_similar_image);
        this.imageCountText = (TextView) findViewById(R.id.image_count);
        this.autoFilterSwitch = (CompoundButton) findViewById(R.id.auto_filt_switch);
        // Set before the listener is attached, so the initial check does not trigger
        // invertSelections.
        this.autoFilterSwitch.setChecked(true);
        this.autoFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Turning the switch on applies invertSelections, and turning it off clears every
                // check. Either way the delete button state follows.
                if (isChecked) {
                    onAutoFilterOn(SimilarImagefilterActivity.this);
                } else {
                    onAutoFilterOff(SimilarImagefilterActivity.this);
                }
                refreshDeleteButton(SimilarImagefilterActivity.this);
            }
        });
        similarList.setAdapter(this.adapter);
        // Stays disabled until updateDeleteButtonState finds checked images with a nonzero total
        // size.
        this.deleteButton.setEnabled(false);
        this.deleteButton.setOnClickListener(v -> onDeleteClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDeleteClick(View view) {
        // Snapshots the selection before showing the dialog, so the count in the message matches
        // what will be deleted.
        this.selectedImages = getSelectedImages();
        showDeleteConfirmDialog();
        ClickTracker.getInstance().track(StringDecoder.decode(""));
        EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Reports the switch state, count and size in KB. A JSON failure is only logged and deletion
     * still proceeds. The switch is read for the event before it is turned off.
     */
    private void onDeleteConfirmed() {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put(StringDecoder.decode(""), this.autoFilterSwitch.isChecked());
            eventJson.put(StringDecoder.decode(""), this.selectedImageCount);
            eventJson.put(StringDecoder.decode(""), this.selectedSize / 1024);
            EventReporter.getInstance(BoostApplication.getInstance()).sendEvent(StringDecoder.decode(""), eventJson);
        } catch (JSONException e2) {
            Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e2);
        }
        deleteSelectedImages();
        if (this.autoFilterSwitch.isChecked()) {
            // Turning the switch off fires its listener, which clears the checks on the groups
            // that remain.
            this.autoFilterSwitch.setChecked(false);
        }
    }

    /**
     * Detaches the listener first, so scan callbacks stop reaching the activity as it finishes.
     */
    private void cancelScan() {
        this.scanner.removeListener(this.scanListener);
        finish();
    }

    private void startScan() {
        // Each call creates a new scanner that replaces the one made in onCreate. onDestroy
        // detaches the listener from whichever scanner is current.
        this.scanner = new SimilarImageScanner();
        this.scanner.addListener(this.scanListener);
        this.scanner.start();
    }

    /**
     * Sets each image's checked flag to the negation of its isSelected value. The adapter is
     * notified only when groups exist.
     */
    private void invertSelections() {
        if (this.similarGroups != null && this.similarGroups.size() > 0) {
            for (ImageGroup group : this.similarGroups) {
                for (ImageItem image : group.getImages()) {
                    image.setChecked(!image.isSelected());
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    private void clearSelections() {
        if (this.similarGroups != null && this.similarGroups.size() > 0) {
            for (ImageGroup group : this.similarGroups) {
                for (ImageItem image : group.getImages()) {
                    image.setChecked(false);
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from refreshUi when the scan found no groups. It fills the ad container in the
     * layout.
     */
    private void loadAdView() {
        final Activity activity = this;
        final AutoRefreshAdView adView = findViewById(R.id.ad_view_similar);
        String slotId = StringDecoder.decode("");
        String positionId = StringDecoder.decode("");
        loadAd(activity, adView, slotId, positionId);
    }

    private void loadAd(Activity ctx, ViewGroup container, String slotId, String positionId) {
        // A missing container means there is nowhere to show an ad, so nothing is loaded.
        if (container == null) {
            return;
        }
        // View.post runs the load on the UI thread after the current message. If the ad fails to
        // load or to show, the container is hidden so no blank space remains.
        container.post(new Runnable() {
            @Override
            public void run() {
                FLAdLoader loader = new FLAdLoader.Builder(ctx)
                        .setExpressHeight(DisplayUtils.getAdHeight())
                        .setSlotId(slotId)
                        .setPositionId(positionId)
                        .build();
                loader.setCallback(new AdLoadListener() {
                    @Override
                    public void onAdShowFailed(AdError error) {
                        super.onAdShowFailed(error);
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoadFailed(AdError error) {
                        super.onAdLoadFailed(error);
                        container.setVisibility(View.GONE);
                    }
                });
                // The supplier builds a new wrapped SimilarImgRenderAdView each time the loader
                // invokes it.
                loader.showAutoRefreshAd(ctx, container, () -> new NativeAdWrapper(new SimilarImgRenderAdView(ctx)), RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.NO_RISK));
            }
        });
    }

    /**
     * Removes each deleted image from every group, matching by remove's equality, before any file
     * is touched. A group of 3 with 2 images deleted is left with 1 and dropped. The same list
     * then goes to a worker thread, and the adapter is refreshed when that thread's message
     * arrives.
     */
    private void deleteImages(List<ImageItem> images) {
        if (images != null && this.similarGroups != null) {
            Iterator<ImageGroup> iterator = this.similarGroups.iterator();
            while (iterator.hasNext()) {
                ImageGroup group = iterator.next();
                for (ImageItem image : images) {
                    group.getImages().remove(image);
                }
                // A group with fewer than two images no longer has anything similar to show
                if (group.getImages().size() < 2) {
                    iterator.remove();
                }
            }
        }
        // Each deletion replaces the field with a new thread.
        this.deleteThread = new DeleteImagesThread(images);
        this.deleteThread.start();
    }

    private void deleteSelectedImages() {
        // Null when the delete button was never tapped.
        if (this.selectedImages != null) {
            deleteImages(this.selectedImages);
        }
    }

    private void showDeleteConfirmDialog() {
        DialogConfig dialogParams = new DialogConfig();
        dialogParams.setContext(this);
        dialogParams.setTitle(getResources().getString(R.string.app_clean_dialog_title_confirm));
        // Needs selectedImages to have been set by onDeleteClick, since its size fills the
        // message.
        dialogParams.setMessage(Html.fromHtml(getString(R.string.duplicate_image_delete_confirm, this.selectedImages.size())));
        dialogParams.setPositiveText(getResources().getString(R.string.app_clean_dialog_delete));
        dialogParams.setNegativeText(getResources().getString(R.string.cancel));
        dialogParams.setPositiveAction(() -> onDeleteConfirmed());
        dialogParams.setNegativeAction(null);
        DialogFactory.create(dialogParams).show();
    }

    /**
     * The left button is wired as positive and the right as negative. Being non-cancelable forces
     * the user to pick one.
     */
    private void showTwoButtonDialog(@StringRes int titleRes, String message, @StringRes int leftBtnRes, DialogInterface.OnClickListener leftListener, @StringRes int rightBtnRes, DialogInterface.OnClickListener rightListener) {
        new CommonDialogBuilder(this)
                .setCancelable(false)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(leftBtnRes, leftListener)
                .setNegativeButton(rightBtnRes, rightListener)
                .show();
    }

    /**
     * Enables the button only when the checked images add up to a nonzero size. A single checked
     * image whose size is 0 leaves it disabled.
     */
    private void updateDeleteButtonState() {
        long checkedSize = 0;
        if (this.similarGroups != null && this.similarGroups.size() > 0) {
            for (ImageGroup group : this.similarGroups) {
                for (ImageItem image : group.getImages()) {
                    if (image.isChecked()) {
                        checkedSize += image.getSize();
                    }
                }
            }
        }
        if (checkedSize > 0) {
            this.deleteButton.setEnabled(true);
        } else {
            this.deleteButton.setEnabled(false);
        }
    }

    public static SimilarImageAdapter getAdapter(SimilarImagefilterActivity activity) {
        return activity.adapter;
    }

    public static ArrayList getSimilarGroups(SimilarImagefilterActivity activity) {
        return activity.similarGroups;
    }

    public static AlertDialog getCancelDialog(SimilarImagefilterActivity activity) {
        return activity.cancelDialog;
    }

    public static CompoundButton getAutoFilterSwitch(SimilarImagefilterActivity activity) {
        return activity.autoFilterSwitch;
    }

    public static MaterialButton getDeleteButton(SimilarImagefilterActivity activity) {
        return activity.deleteButton;
    }

    public static int getImageCount(SimilarImagefilterActivity activity) {
        return activity.countSimilarImages();
    }

    public static TextView getImageCountText(SimilarImagefilterActivity activity) {
        return activity.imageCountText;
    }

    public static Handler getHandler(SimilarImagefilterActivity activity) {
        return activity.handler;
    }

    public static void refreshDeleteButton(SimilarImagefilterActivity activity) {
        activity.updateDeleteButtonState();
    }

    public static void checkStoragePermissionDelayed(SimilarImagefilterActivity activity) {
        activity.checkStoragePermission();
    }

    public static void onAutoFilterOn(SimilarImagefilterActivity activity) {
        activity.invertSelections();
    }

    public static void onAutoFilterOff(SimilarImagefilterActivity activity) {
        activity.clearSelections();
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setScanning(boolean scanning) {
        isScanning = scanning;
        return scanning;
    }

    /**
     * Stores the elapsed-realtime value taken in onScanStart and returns it.
     */
    public static long setScanStartTime(SimilarImagefilterActivity activity, long time) {
        activity.scanStartTime = time;
        return time;
    }

    public static DXLoadingInside getLoadingView(SimilarImagefilterActivity activity) {
        return activity.loadingView;
    }

    public static FLProgressBar getProgressBar(SimilarImagefilterActivity activity) {
        return activity.progressBar;
    }

    /**
     * Drops messages once the activity has been collected. On MSG_DELETE_FINISHED it redraws the
     * list and reruns refreshUi, which updates the count, the empty state and the delete button
     * after the files are gone.
     */
    public static class ResultHandler extends Handler {
        private WeakReference<SimilarImagefilterActivity> activityRef;

        public ResultHandler(SimilarImagefilterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SimilarImagefilterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_DELETE_FINISHED) {
                SimilarImagefilterActivity.getAdapter(activity).notifyDataSetChanged();
                activity.refreshUi();
            }
        }
    }

    /**
     * A non-static inner class, so it can call the activity's getContentResolver and reach its
     * handler.
     */
    public class DeleteImagesThread extends Thread {
        public List<ImageItem> images;

        public DeleteImagesThread(List<ImageItem> images) {
            this.images = images;
        }

        // Removes each image from the media store and disk, then reports the total size to the handler
        @Override
        public void run() {
            long size = 0;
            // Each image's media store row is deleted by id, whether or not its file exists. The
            // file is deleted only when it exists, and the image's size is counted either way.
            for (int i = 0; i < this.images.size(); i++) {
                ImageItem image = this.images.get(i);
                File file = new File(image.getPath());
                if (file.exists()) {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("") + image.getId(), null);
                    file.delete();
                } else {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("") + image.getId(), null);
                }
                size += image.getSize();
            }
            // The message goes to the main-thread handler, so the UI is updated off this worker
            // thread.
            SimilarImagefilterActivity.getHandler(SimilarImagefilterActivity.this).obtainMessage(MSG_DELETE_FINISHED, Long.valueOf(size)).sendToTarget();
        }
    }
}

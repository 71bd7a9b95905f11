/*
 * Lets the user scan external storage for image files, shows them in a selectable grid and hands
 * off to a backup screen once at least one is picked. onCreate checks storage permissions.
 * scanDefaultStorage and startScan then count entries two directory levels deep on an io thread to
 * size the progress bar. After that they walk the whole tree on a new thread, emitting running
 * progress values and -1 after each finished directory. onScanProgress and onScanFinished apply
 * those values on the main thread. Scan state lives in the static mDataList and scanStatus, which
 * releaseResources resets from finish() or, when the activity is destroyed without finishing, from
 * onDestroy.
 */
package com.app.booster.ui.imageRecovery;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFImageRecoveryActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.app.booster.view.FLProgressBar;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.AdLoader;
import io.reactivex.BackpressureStrategy;
import app.util.CommonDialogBuilder;
import app.util.DialogConfig;
import app.util.DialogFactory;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableEmitter;
import app.util.PrefsStore2;
import io.reactivex.Flowable;
import app.util.ImageAdapter;
import app.util.ImageItem;
import app.util.ItemSpacingDecoration;
import app.util.LabelUtil;
import app.util.PermissionHelper;
import org.reactivestreams.Publisher;
import io.reactivex.schedulers.Schedulers;
import app.util.StringDecoder;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as the click listener for the back, backup and rescan views and as the adapter's item-check
 * listener.
 */
public class PictureBackupActivity extends BaseActivity implements View.OnClickListener, ImageAdapter.OnItemCheckedListener {
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 20002;
    /**
     * Request code for the app-settings screen; onActivityResult rechecks the permission when it
     * returns.
     */
    private static final int REQUEST_SETTING_CODE = 102;
    /**
     * Action constants handed with updateReceiver to DetailSimilarImageActivity.addCallback and
     * ImageRecoveryActivity.addCallback in initViews.
     */
    public final static String IMAGE_PREVIEW_ACTION = StringDecoder.decode("");
    public final static String IMAGE_RECOVERY_ACTION = StringDecoder.decode("");
    public final static String REPORT_TAG = StringDecoder.decode("");
    public final static String REPORT_NATIVE_TAG = StringDecoder.decode("");
    /**
     * Static and synchronized because the scan thread appends to it while the main thread reads
     * it; being static it outlives any one instance, and it is cleared in startScan and
     * releaseResources.
     */
    public static final List<ImageItem> mDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * True while a scan runs. scanDirectory polls it before each entry, so setting it false stops
     * the walk early, and onBackPressed reads it to decide whether to ask before leaving.
     */
    public final static AtomicBoolean scanStatus = new AtomicBoolean(false);
    /**
     * The app's own folder on external storage, set in onCreate; both the counting pass and the
     * walk skip it.
     */
    public static String restoreFolderPath;
    /**
     * Prefix stripped from each scanned path to measure its depth below the storage root.
     */
    private final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Suffixes that isImageFile rejects; each is compared against the text from the last marker
     * onward, marker included, so entries here must carry that marker too.
     */
    private final List<String> ignoredExtensions = Arrays.asList(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    );
    /**
     * Keeps grid items in step with changes made on other screens. For the first action it copies
     * the sent item's checked state into mDataList at that item's position and rebinds it with the
     * item as payload; for the second it only rebinds the given position. releaseResources
     * unregisters it.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, StringDecoder.decode(""))) {
                ImageItem result = (ImageItem) intent.getSerializableExtra(StringDecoder.decode(""));
                // A broadcast arriving after the list was cleared has no item to update, so it is
                // dropped.
                if (mDataList.isEmpty()) {
                    return;
                }
                mDataList.get(result.position).setSelected(result.isChecked());
                getAdapter(PictureBackupActivity.this).notifyItemChanged(result.position, result);
            } else if (TextUtils.equals(action, StringDecoder.decode(""))) {
                if (isFinishing()) {
                    return;
                }
                // -1 is the default when the extra is missing, and then nothing is rebound.
                int position = intent.getIntExtra(StringDecoder.decode(""), -1);
                if (position != -1) {
                    getAdapter(PictureBackupActivity.this).notifyItemChanged(position);
                }
            }
        }
    };
    private RelativeLayout titleLayout;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    private MaterialButton backUpButton;
    private Disposable scanDisposable;
    private ConstraintLayout contentLayout, emptyLayout;
    private TextView topTipText, topEmptyText, reScanText;
    private FLProgressBar progressBar;
    private ImageView backButton;
    private String launchSource;
    /**
     * Running count of entries three levels below the storage root; scanDirectory increments it
     * and emits the new value as progress against the total from startScan's counting pass.
     */
    public AtomicInteger progressCounter = new AtomicInteger(0);

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick one of the
     * two buttons.
     */
    private void showConfirmDialog(@StringRes int title, String message,
                                   @StringRes int confirmBtn, DialogInterface.OnClickListener confirmClick,
                                   @StringRes int cancelBtn, DialogInterface.OnClickListener cancelClick) {
        new CommonDialogBuilder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmBtn, confirmClick)
                .setNegativeButton(cancelBtn, cancelClick)
                .show();
    }

    /**
     * Opened for a result so onActivityResult can recheck the permission when the user comes back.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        startActivityForResult(LabelUtil.getPermissionSettingsIntent(getPackageName()), REQUEST_SETTING_CODE);
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Bound to topEmptyText by cleatSelected; it resets the selection and restores the tip text,
     * which reads as scanning while a scan is still running.
     */
    private void onClearSelectionClicked(View view) {
        adapter.clearSelection();
        backUpButton.setEnabled(false);
        topEmptyText.setVisibility(View.GONE);
        topTipText.setText(scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
    }

    /**
     * Runs on the main thread, because startScan switches to it before flatMap, so the progress
     * bar can be touched here. counts.second is the total from the counting pass and becomes the
     * bar's maximum. The returned Flowable then walks root on its own new thread, and LATEST keeps
     * only the newest unconsumed value when the main thread falls behind.
     */
    private Publisher<Integer> buildScanObservable(File root, Pair counts) throws Exception {
        progressBar.setMaxProgress((Integer) counts.second);
        progressBar.setVisibility(View.VISIBLE);
        return Flowable
                .<Integer>create(emitter -> emitScanResults(root, emitter), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * -1 marks a finished directory: the title count is updated and the adapter gets a fresh copy
     * of mDataList, so the grid fills in while the walk goes on. Any other value is the running
     * progress count.
     */
    private void onScanProgress(Integer value) throws Exception {
        if (isFinishing()) {
            return;
        }
        if (-1 == value) {
            titleText.setText(getString(R.string.title_image_backup, mDataList.size()));
            adapter.setItems(new ArrayList<>(mDataList));
        } else {
            progressBar.setProgress(value);
        }
    }

    /**
     * Runs when the walk completes; skipped if the activity is already finishing.
     */
    private void onScanFinished() throws Exception {
        if (isFinishing()) {
            return;
        }
        refreshScanUi();
    }

    /**
     * Receives the adapter's current set of selected items through LiveData. An empty set falls
     * back to the scanning or default tip and disables backup; otherwise, e.g. with 3 items, the
     * tip shows the count text with "3", backup is enabled and cleatSelected shows the clear link.
     */
    private void onSelectionChanged(HashSet selected) {
        int preValue = selected.size();
        if (preValue == 0) {
            topTipText.setText(scanStatus.get() ? getString(R.string.image_scanning) : getString(R.string.top_tip_text));
            backUpButton.setEnabled(false);
        } else {
            topTipText.setText(getString(R.string.top_tip_count_text, Integer.toString(preValue)));
            backUpButton.setEnabled(true);
        }
        cleatSelected(preValue);
    }

    /**
     * Body of the Flowable built in buildScanObservable, running on its new thread. ScanCallback
     * turns scanDirectory's events into emissions: the running count for progress and -1 for each
     * finished directory. If the emitter is already cancelled or root is null, it returns without
     * completing the stream.
     */
    private void emitScanResults(File root, FlowableEmitter<Integer> emitter) throws Exception {
        if (emitter.isCancelled() || root == null) {
            return;
        }
        scanDirectory(root, new ScanCallback() {

            @Override
            public void onScanCompleted() {
                emitter.onNext(-1);
            }

            @Override
            public void onFileCounted(int count) {
                emitter.onNext(count);
            }
        });
        // Reached after the recursive walk returns, also when it stopped early because scanStatus
        // went false; completion triggers onScanFinished.
        emitter.onComplete();
    }

    private void loadNativeAd() {
        // No ad is requested when BoostApplication.shouldUseOrganConfig() returns true.
        if (BoostApplication.shouldUseOrganConfig()) {
            return;
        }
        AdLoader.getInstance().requestAdNoCallback(this, StringDecoder.decode(""),
                new AutoRefreshAdView(this), REPORT_NATIVE_TAG, true);
    }

    /**
     * Called on completion: it clears scanStatus, rebinds all rows with payload 0 and hides the
     * progress bar. An empty result switches to the empty layout; otherwise the tip shows how many
     * items are selected, counted by one pass over mDataList.
     */
    private void refreshScanUi() {
        scanStatus.set(false);
        adapter.notifyItemRangeChanged(0, mDataList.size(), 0);
        progressBar.setVisibility(View.GONE);

        if (mDataList.isEmpty()) {
            titleText.setText(getString(R.string.title_image_backup_empty));
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            int selectedCount = 0;
            for (ImageItem item : mDataList) {
                if (item.isSelected()) {
                    selectedCount++;
                }
            }
            topTipText.setText(selectedCount > 0 ? getString(R.string.top_tip_count_text, Integer.toString(selectedCount)) : getString(R.string.top_tip_text));
        }
    }

    /**
     * Stops the walk both by disposing the subscription and by clearing scanStatus, which
     * scanDirectory polls. It then drops the shared results and detaches the receiver and the
     * selection observer. unregisterReceiver throws if the receiver is not registered, so finish()
     * and onDestroy each cover a separate case rather than both running it.
     */
    private void releaseResources() {
        disposeScanTask();
        scanStatus.set(false);
        mDataList.clear();
        unregisterReceiver(updateReceiver);
        adapter.getSelectedLiveData().removeObservers(this);
    }

    /**
     * Depth-first walk that adds each decodable image under dir to mDataList, leaving out the
     * restore folder. Unreadable or empty directories return at once without the completion
     * callback. A directory whose loop runs to the end reports completion after its entries, so
     * nested folders report before their parent.
     */
    private void scanDirectory(File dir, ScanCallback callback) {
        if (!scanStatus.get()) {
            return;
        }
        if (dir == null) {
            return;
        }
        File[] listFiles = dir.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return;
        }
        for (File file : listFiles) {
            if (!scanStatus.get()) {
                return;
            }
            if (file == null) {
                continue;
            }
            // Depth is the number of non-empty segments left after the storage prefix. With prefix
            // /storage/emulated/0, /storage/emulated/0/DCIM/Camera/a.jpg leaves
            // /DCIM/Camera/a.jpg, which splits into "", DCIM, Camera and a.jpg, giving 3. That is
            // the same level startScan counts.
            String[] split = file.getAbsolutePath().replaceAll(externalStoragePath, "").split(File.separator);
            int folderCount = 0;
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    folderCount++;
                }
            }
            // Progress advances once per entry three levels below the storage root
            if (folderCount == 3) {
                if (callback != null) {
                    callback.onFileCounted(progressCounter.incrementAndGet());
                }
            }
            if (file.isDirectory()) {
                // The restore folder and everything under it are left out of the results.
                if (TextUtils.equals(file.getPath(), restoreFolderPath)) {
                    continue;
                }
                scanDirectory(file, callback);
            } else {
                // Files whose suffix is in ignoredExtensions are skipped before any decoding.
                if (!isImageFile(file.getPath())) {
                    continue;
                }
                File srcFile = new File(file.getAbsolutePath());
                if (srcFile.exists()) {
                    // inJustDecodeBounds reads only width and height without allocating pixels.
                    // BitmapFactory sets them to -1 when the file cannot be decoded, so only
                    // readable images are added, each unselected.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    if (options.outWidth != -1 && options.outHeight != -1)
                        mDataList.add(new ImageItem(file.getName(), file.getAbsolutePath(), file.length(), file.lastModified(), false, options.outWidth, options.outHeight));
                }
            }
        }
        if (callback != null) {
            callback.onScanCompleted();
        }
    }

    /**
     * The positive button finishes the activity, which through releaseResources stops the scan;
     * the negative action is null.
     */
    private AlertDialog createCancelScanDialog() {
        DialogConfig confirmBuilder = new DialogConfig();
        confirmBuilder.setContext(this);
        confirmBuilder.setTitle(getResources().getString(R.string.cancel_scanning));
        confirmBuilder.setMessage(getResources().getString(R.string.cancel_image_recovery_tip));
        confirmBuilder.setPositiveText(getResources().getString(R.string.common_cancel));
        confirmBuilder.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));
        confirmBuilder.setPositiveAction(this::finish);
        confirmBuilder.setNegativeAction(null);
        return DialogFactory.create(confirmBuilder);
    }

    /**
     * Does nothing when no scan was started or it is already disposed.
     */
    private void disposeScanTask() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
        }
    }

    /**
     * Resets state and UI, then chains two stages: a counting pass on an io thread, then
     * buildScanObservable on the main thread, whose walk emits progress. Any earlier subscription
     * is disposed first so two walks do not fill mDataList at once.
     */
    private void startScan(File root) {
        scanStatus.set(true);
        mDataList.clear();
        contentLayout.setVisibility(View.VISIBLE);
        topTipText.setText(getString(R.string.image_scanning));
        emptyLayout.setVisibility(View.GONE);

        disposeScanTask();
        scanDisposable = Flowable.fromCallable(() -> {
                    // Counts the grandchildren of root's top-level directories; e.g.
                    // DCIM/Camera/a.jpg and DCIM/Camera/b.jpg give 2. These are the entries
                    // scanDirectory reports at depth 3, so the sum becomes the progress maximum.
                    // Top-level files and the restore folder add nothing.
                    int fileCount = 0;
                    File[] files = root.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file == null || TextUtils.equals(file.getAbsolutePath(), restoreFolderPath)) {
                                continue;
                            }
                            if (file.isDirectory()) {
                                File[] subDirs = file.listFiles();
                                if (subDirs != null) {
                                    for (File subDir : subDirs) {
                                        if (subDir.isDirectory()) {
                                            File[] subFiles = subDir.listFiles();
                                            fileCount += subFiles == null ? 0 : subFiles.length;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Pair.create(root, fileCount);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(pair -> buildScanObservable(root, pair))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::onScanFinished)
                .subscribe(value -> onScanProgress(value), Throwable::printStackTrace);
    }

    /**
     * An empty or unreadable storage root shows the empty layout without starting a scan.
     */
    private void scanDefaultStorage() {
        File rootDir = new File(externalStoragePath);
        if (rootDir.listFiles() == null || rootDir.listFiles().length == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            startScan(rootDir);
        }
    }

    /**
     * Binds views and wires click listeners, requests the native ad, hands updateReceiver to the
     * two addCallback helpers, and observes the adapter's selected set for the lifetime of this
     * activity.
     */
    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.boost_result_title);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        progressBar = (FLProgressBar) findViewById(R.id.progress_bar);
        progressBar.setProgressColor(new int[]{96, 130, 230});
        progressBar.setProgress(0);
        contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
        topTipText = (TextView) findViewById(R.id.top_tip_text);
        topEmptyText = (TextView) findViewById(R.id.top_empty_text);
        emptyLayout = (ConstraintLayout) findViewById(R.id.empty_layout);
        reScanText = (TextView) findViewById(R.id.re_scan_pic);
        adapter = new ImageAdapter(launchSource);
        adapter.setListener(this);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(adapter);
        backUpButton = (MaterialButton) findViewById(R.id.back_up_pic);
        backUpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reScanText.setOnClickListener(this);
        titleText.setText(R.string.home_main_function_image_recovery);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
        loadNativeAd();
        DetailSimilarImageActivity.addCallback(this, updateReceiver, IMAGE_PREVIEW_ACTION);
        ImageRecoveryActivity.addCallback(this, updateReceiver, IMAGE_RECOVERY_ACTION);
        adapter.getSelectedLiveData().observe(this, selected -> onSelectionChanged(selected));
    }

    /**
     * Names without the decoded marker return true, so BitmapFactory still tries them. Otherwise
     * the suffix from the last marker, marker included, must not be in ignoredExtensions.
     */
    private boolean isImageFile(String file) {
        int index = file.lastIndexOf(StringDecoder.decode(""));
        if (index == -1) {
            return true;
        }
        String extension = file.substring(index);
        return !ignoredExtensions.contains(extension);
    }

    /**
     * Static accessor that updateReceiver uses to reach the adapter of the activity it belongs to.
     */
    public static ImageAdapter getAdapter(PictureBackupActivity activity) {
        return activity.adapter;
    }

    /**
     * Releases after super.finish(), so isFinishing() is true by the time onDestroy runs and the
     * release is not repeated there.
     */
    @Override
    public void finish() {
        super.finish();
        releaseResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroyed without finish(), e.g. recreated after a rotation
        if (!isFinishing()) {
            releaseResources();
        }
    }

    /**
     * Back from app settings: isVip is true exactly when the decoded permission is still denied,
     * which closes the activity; otherwise a scan starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTING_CODE) {
            boolean isVip = ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED;
            if (isVip) {
                finish();
            } else {
                scanDefaultStorage();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * During a scan, back asks for confirmation instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (scanStatus.get()) {
            createCancelScanDialog().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // back_btn goes through onBackPressed so the cancel dialog applies there too. back_up_pic
        // opens the next screen with 100 and launchSource as extras, and re_scan_pic starts a new
        // scan.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.back_up_pic:
                Intent intent = new Intent(this, KuaiYiWFImageRecoveryActivity.class);
                intent.putExtra(StringDecoder.decode(""), 100);
                intent.putExtra(StringDecoder.decode(""), launchSource);
                startActivity(intent);
                break;
            case R.id.re_scan_pic:
                scanDefaultStorage();
                break;
        }
    }

    /**
     * Sets restoreFolderPath before any scan so both scan passes can skip it, then builds the
     * views. It scans at once if both decoded permissions are held, or asks for them after 200 ms
     * through a Handler. The tips dialog shows only when shouldUseOrganConfig() is true and the
     * two decoded strings are equal.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_backup);
        restoreFolderPath = externalStoragePath + File.separator + getString(R.string.app_name);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_4979EF));
        Intent intent = getIntent();
        launchSource = intent.getStringExtra(StringDecoder.decode(""));
        initViews();
        PermissionHelper permissionHelper = PermissionHelper.getInstance(this);
        if (permissionHelper.hasPermission(this, StringDecoder.decode("")) &&
                permissionHelper.hasPermission(this, StringDecoder.decode("")))
        {
            scanDefaultStorage();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermissions();
                }
            }, 200);
        }
        if (BoostApplication.shouldUseOrganConfig() && TextUtils.equals(StringDecoder.decode(""), StringDecoder.decode(""))) {
            showTipsDialog();
        }
    }

    /**
     * Only the first grant result is checked. On denial, when shouldShowRequestPermissionRationale
     * returns false, the PrefsStore2 flag is set, so requestPermissions will later offer the
     * settings dialog instead of asking again; the activity then finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanDefaultStorage();
            } else {
                boolean firstRequest = !ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""));
                if (firstRequest) {
                    PrefsStore2.getInstance().setPremium(true);
                }
                finish();
            }
        }
    }

    /**
     * Shows topEmptyText as a clear-selection link when clickCount is above zero and hides it
     * otherwise.
     */
    public void cleatSelected(int clickCount) {
        if (clickCount > 0) {
            topEmptyText.setVisibility(View.VISIBLE);
            topEmptyText.setOnClickListener(view -> onClearSelectionClicked(view));
        } else {
            topEmptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Asks only for the permissions still missing; with none missing it scans directly.
     */
    private void requestPermissions() {
        PermissionHelper permissionHelper = PermissionHelper.getInstance(this);
        String readStorage = StringDecoder.decode("");
        String writeStorage = StringDecoder.decode("");
        ArrayList<String> requiredPermissions = new ArrayList<>();
        if (!permissionHelper.hasPermission(this, readStorage)) {
            requiredPermissions.add(readStorage);
        }
        if (!permissionHelper.hasPermission(this, writeStorage)) {
            requiredPermissions.add(writeStorage);
        }
        if (requiredPermissions.isEmpty()) {
            scanDefaultStorage();
        } else {
            // This flag is set in onRequestPermissionsResult after a denial without rationale;
            // when it is set, the system prompt is skipped and the user is offered the settings
            // screen or exit.
            boolean isUnlocked = PrefsStore2.getInstance().isPremiumB();
            if (isUnlocked) {
                DialogInterface.OnClickListener confirmAction = (dialog, which) -> openAppSettings(dialog, which);
                DialogInterface.OnClickListener cancelAction = (dialog, which) -> onExitClicked(dialog, which);
                showConfirmDialog(R.string.access_storage_title, getString(R.string.access_storage_go_setting_message),
                        R.string.to_setting, confirmAction, R.string.no_and_cancel, cancelAction);
            } else {
                ActivityCompat.requestPermissions(this, requiredPermissions.toArray(new String[0]), REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    /**
     * Single-button dialog showing the backup tips message.
     */
    public void showTipsDialog() {
        DialogConfig confirmBuilder = new DialogConfig();
        confirmBuilder.setContext(this);
        confirmBuilder.setMessage(getResources().getString(R.string.pic_backup_tips));
        confirmBuilder.setPositiveText(getResources().getString(R.string.know));
        AlertDialog tipsDialog = DialogFactory.create(confirmBuilder);
        tipsDialog.show();
    }

    @Override
    public void onItemChecked(boolean checked) {
    }

    /**
     * Bridges scanDirectory's events to the Flowable emitter in emitScanResults.
     */
    public interface ScanCallback {
        void onScanCompleted();

        /**
         * totalCount is the running value of progressCounter, not a count for one directory.
         */
        void onFileCounted(int totalCount);
    }
}

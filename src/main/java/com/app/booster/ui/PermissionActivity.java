/*
 * Lists the requirements that are still unmet and lets the user fix them one at a time or in a
 * single run. buildPermissionItems rebuilds the list with one item for each failed check and shows
 * the count. repair dispatches on an item's key to set the wallpaper, open a settings screen with
 * a delayed guide overlay, or request runtime permissions. A one-click run sets repairing and
 * repairs the first unfixed item, and each later onRestart moves currentIndex to the next unfixed
 * item. At the end of the run the flag is cleared, an auto-start prompt may be shown, and
 * refreshStatus marks fixed items and updates the count and button.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFGuideDialogActivity;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogUtils;
import app.util.PermissionItem;
import app.util.EventReporter;
import app.util.AppManager;
import app.util.PrefsStore2;
import app.util.StringDecoder;
import app.util.AutoStartLauncher;
import app.util.PermissionAdapter;
import app.util.MainThreadPoster;
import app.util.PromptDialog;
import app.util.AnalyticsManager2;

public class PermissionActivity extends BaseActivity implements PermissionAdapter.RepairListener, View.OnClickListener {

    /**
     * Request codes that tell the settings screen and the three runtime permission requests apart.
     */
    private static final int REQUEST_CODE_SETTINGS = 101;
    private static final int REQUEST_CODE_CONTACTS = 102;
    private static final int REQUEST_CODE_STORAGE = 103;
    private static final int REQUEST_CODE_LOCATION = 104;

    /**
     * Keys that identify each kind of item; repair and refreshStatus both dispatch by comparing
     * against them.
     */
    private static final String KEY_CLEAN = StringDecoder.decode("");
    private static final String KEY_NOTIFY = StringDecoder.decode("");
    private static final String KEY_START = StringDecoder.decode("");
    private static final String KEY_CONTACTS = StringDecoder.decode("");
    private static final String KEY_WRITE = StringDecoder.decode("");
    private static final String KEY_LOCATION = StringDecoder.decode("");

    private static final String TAG = PermissionActivity.class.getSimpleName();
    private final List<PermissionItem> items = new ArrayList<>();
    private PermissionAdapter adapter;
    private TextView countView;
    private TextView repairButton;
    /**
     * Index into items of the entry being repaired during a one-click run; it is meaningful only
     * while repairing is true.
     */
    private int currentIndex = 0;
    private boolean repairing = false;
    /**
     * Set when the auto-start settings are opened; because the result cannot be read back, the
     * next onRestart that ends a run asks the user and stores the answer.
     */
    private boolean pendingStart = false;

    private void setTransparentStatusBar() {
        // The layout flags let the content draw under the status bar, and the bar is then made
        // transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setStatusBarColor(Color.TRANSPARENT);
    }

    private void init() {
        ListView listView = (ListView) findViewById(R.id.lv_permission);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        countView = (TextView) findViewById(R.id.tx_count);
        repairButton = (TextView) findViewById(R.id.tx_one_click_repair);
        // The adapter wraps the same items list, so clearing and refilling it and then notifying
        // updates the view in place; buildPermissionItems runs last because it needs both the
        // adapter and countView.
        adapter = new PermissionAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.setRepairListener(this);
        backButton.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        buildPermissionItems();
    }

    private void launchGuideThenSettings() {
        // The guide is started 100 ms later so it opens on top of the settings screen started just
        // below; it receives 1 here and 2 for the auto-start item.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PermissionActivity.this, KuaiYiWFGuideDialogActivity.class);
                intent.putExtra(StringDecoder.decode(""), 1);
                startActivity(intent);
            }
        }, 100);
        startActivityForResult(new Intent(StringDecoder.decode("")), REQUEST_CODE_SETTINGS);
    }

    private void buildPermissionItems() {
        // The order added here (storage, wallpaper, accessibility, contacts, location, auto start)
        // is the order a one-click run follows. Every item starts unfixed, so the count is simply
        // the list size.
        items.clear();

        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            items.add(new PermissionItem(KEY_WRITE, StringDecoder.decode(""),
                    false, R.drawable.ic_permission_write));
        }
        if (!DialogUtils.isWallpaperActive()) {
            items.add(new PermissionItem(KEY_CLEAN, StringDecoder.decode(""),
                    false, R.drawable.ic_permission_clean));
        } else {
            // When the wallpaper check already passes, no item is added and the notice path runs
            // instead.
            showInitialNotice();
        }
        if (!AppManager.isAccessibilityServiceEnabled(this)) {
            items.add(new PermissionItem(KEY_NOTIFY, StringDecoder.decode(""),
                    false, R.drawable.ic_permission_notify));
        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            items.add(new PermissionItem(KEY_CONTACTS, StringDecoder.decode(""),
                    false, R.drawable.ic_permission_contect));
        }
        if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            items.add(new PermissionItem(KEY_LOCATION, StringDecoder.decode(""),
                    false, R.drawable.ic_permission_local));
        }
        // This item depends on a stored flag rather than a system check, so it clears only when
        // that flag is set.
        if (!PrefsStore2.isSyncEnabled()) {
            items.add(new PermissionItem(KEY_START, StringDecoder.decode(""),
                    false, R.drawable.ic_permission_start));
        }

        adapter.notifyDataSetChanged();
        countView.setText(String.format(StringDecoder.decode(""), items.size()));
    }

    private void showInitialNotice() {
        // The event is recorded and the hints flag set only while the stored debug flag is false.
        if (!PrefsStore2.getInstance().isDebugFlagB()) {
            EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
            PrefsStore2.getInstance().setHintsOn();
        }
    }

    private void refreshStatus() {
        // Items are marked fixed rather than removed, and the count starts at the list size and
        // drops once for each check that now passes. For example, 3 items with contacts newly
        // granted gives 2 and the button stays visible; when all pass, the count is 0 and the
        // button is hidden.
        int count = items.size();
        for (PermissionItem item : items) {
            if (item.getKey().equals(KEY_CLEAN)) {
                if (DialogUtils.isWallpaperActive()) {
                    item.setFixed(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_NOTIFY)) {
                if (AppManager.isAccessibilityServiceEnabled(this)) {
                    item.setFixed(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_START)) {
                if (PrefsStore2.isSyncEnabled()) {
                    item.setFixed(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_CONTACTS)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    item.setFixed(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_WRITE)) {
                // Both permissions of the pair must be granted before the item counts as fixed,
                // the reverse of the either-missing test that added it.
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    item.setFixed(true);
                    count--;
                }
            }
            if (item.getKey().equals(KEY_LOCATION)) {
                if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
                    item.setFixed(true);
                    count--;
                }
            }
        }
        adapter.notifyDataSetChanged();
        countView.setText(String.format(StringDecoder.decode(""), count));
        if (count <= 0) {
            repairButton.setVisibility(View.GONE);
        } else {
            repairButton.setVisibility(View.VISIBLE);
        }
    }

    private void repairWallpaper() {
        Point screen = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(screen);
        BitmapDrawable localBitmap = (BitmapDrawable) getDrawable(R.drawable.wallpaper_instruct);
        // The drawable is cast straight to BitmapDrawable. If setting the wallpaper fails during a
        // run, the onRestart step is called directly to move on to the next item; outside a run, a
        // toast reports the failure.
        if (!DialogUtils.setWallpaper(PermissionActivity.this, 100, localBitmap.getBitmap())) {
            if (repairing) {
                this.onRestart();
            } else {
                Toast.makeText(PermissionActivity.this, R.string.wallpaper_fail_toast, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tx_one_click_repair) {
            // Starts the run at the first unfixed item and records its index for onRestart; if
            // every item is fixed, nothing is repaired.
            repairing = true;
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isFixed()) {
                    currentIndex = i;
                    repair(items.get(i));
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        setTransparentStatusBar();
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果为空
        if (grantResults.length == 0) {
            return;
        }
        // 拒绝且不再提示时只能去设置页开启
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            gotoSetting();
        }
        // Only the first result is checked, even for paired requests; a grant rebuilds the list,
        // so the satisfied item drops out and the count shrinks.
        if (requestCode == REQUEST_CODE_CONTACTS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsManager2.getInstance().onContactsPermissionGranted();
                buildPermissionItems();
            }
        } else if (requestCode == REQUEST_CODE_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                buildPermissionItems();
            }
        } else if (requestCode == REQUEST_CODE_LOCATION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                buildPermissionItems();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The run advances while items remain after currentIndex. For example, with 3 items and
        // index 0, the next restart moves to 1; if 1 is fixed, the recursive call moves to 2 and
        // repairs it, and the restart after that fails the test and ends the run.
        if (repairing && currentIndex < items.size() - 1) {
            currentIndex++;
            if (items.get(currentIndex).isFixed()) {
                this.onRestart();
            } else {
                PermissionItem item = items.get(currentIndex);
                repair(item);
            }
            // Returning here skips refreshStatus, so the count is refreshed only once the run has
            // finished.
            return;
        } else {
            repairing = false;
            currentIndex = 0;
        }

        if (pendingStart) {
            PromptDialog dialog = new PromptDialog(this);
            dialog.setCallback(new PromptDialog.PromptCallback() {
                @Override
                public void onConfirm() {
                    PrefsStore2.setSyncEnabled(true);
                    refreshStatus();
                }

                @Override
                public void onCancel() {
                    PrefsStore2.setSyncEnabled(false);
                }
            });
            // The flag is cleared before the dialog shows, so a later restart does not ask again.
            pendingStart = false;
            dialog.show();
        }
        // Runs on every restart that does not advance a run, which picks up anything granted in
        // the screens the user just left.
        refreshStatus();
    }

    @Override
    public void repair(PermissionItem item) {
        // Each key is tested separately, and an item carries only one key, so exactly one branch
        // acts.
        if (item.getKey().equals(KEY_CLEAN)) {
            repairWallpaper();
        }
        if (item.getKey().equals(KEY_NOTIFY)) {
            launchGuideThenSettings();
        }
        if (item.getKey().equals(KEY_START)) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PermissionActivity.this, KuaiYiWFGuideDialogActivity.class);
                    intent.putExtra(StringDecoder.decode(""), 2);
                    startActivity(intent);
                }
            }, 100);
            // The flag is set before the settings screen opens, so the next restart knows to ask
            // whether auto start was enabled.
            pendingStart = true;
            AutoStartLauncher.openAutoStartSettings(this);
        }
        if (item.getKey().equals(KEY_CONTACTS)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{StringDecoder.decode("")}, REQUEST_CODE_CONTACTS);
        }
        if (item.getKey().equals(KEY_WRITE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{StringDecoder.decode(""),
                            StringDecoder.decode("")}, REQUEST_CODE_STORAGE);
        }
        if (item.getKey().equals(KEY_LOCATION)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{StringDecoder.decode(""),
                            StringDecoder.decode("")}, REQUEST_CODE_LOCATION);
        }
    }

    public void setStatusBarColor(@ColorInt int color) {
        // Status bar color can be set only from API 21; older versions ignore the call.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setmIndex(int mIndex) {
        // Sets where a run resumes; onRestart advances from this index.
        this.currentIndex = mIndex;
    }

    public void setmIsStartOneClick(boolean mIsStartOneClick) {
        // Turns the one-click run state on or off for the next onRestart.
        this.repairing = mIsStartOneClick;
    }
}

/*
 * A dialog-styled activity that reports leftover files for an app. It reads from the launching
 * intent the app name, the package, a list of file paths and whether the event is an install. It
 * adds up the files' sizes and shows an HTML-formatted message whose wording depends on the
 * install flag, next to the app's icon. Cancel closes the dialog, and Clean closes it and opens
 * the main activity.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import app.util.AppManager;
import app.util.DebugConfig;
import app.util.FileUtils;
import app.util.LabelUtil;
import app.util.SizeFormatter;
import app.util.StringDecoder;

public class TrashAppChangeDialog extends BaseActivity implements View.OnClickListener {
    private static final String TAG = StringDecoder.decode("");
    public static final String EXTRA_APP_NAME = StringDecoder.decode("");

    public static final String EXTRA_PKG_NAME = StringDecoder.decode("");

    public static final String EXTRA_FILE_PATHS = StringDecoder.decode("");

    public static final String EXTRA_SUGGEST_CLEAN = StringDecoder.decode("");

    public static final String EXTRA_FROM_INSTALL = StringDecoder.decode("");

    private TextView cancelButton;

    private TextView cleanButton;

    private TextView messageView;

    private ImageView appIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.applyTaskIcon(this);

        setContentView(R.layout.activity_dialog);

        Intent intent = getIntent();

        // Every value comes from extras of the launching intent, and install defaults to false
        // when that extra is absent.
        boolean isInstall = intent.getBooleanExtra(EXTRA_FROM_INSTALL, false);
        String name = intent.getStringExtra(EXTRA_APP_NAME);
        String pkgName = intent.getStringExtra(EXTRA_PKG_NAME);

        ArrayList<String> filePathList = intent.getStringArrayListExtra(EXTRA_FILE_PATHS);

        // A missing or empty path list ends the activity before any view lookup happens.
        if (filePathList == null || filePathList.isEmpty()) {
            TrashAppChangeDialog.this.finish();
            return;
        }

        long fileSize = getTotalSize(filePathList);

        if (DebugConfig.DEBUG) {
            Log.i(
                    TAG,
                    StringDecoder.decode("") + TrashAppChangeDialog.this + StringDecoder.decode("") +
                            isInstall + StringDecoder.decode("") + name + StringDecoder.decode("") + pkgName + StringDecoder.decode("") + fileSize
            );
        }

        ArrayList<Integer> newAddIds = intent.getIntegerArrayListExtra(EXTRA_SUGGEST_CLEAN);
        // A computed total of 0 is displayed as 4096 bytes. Any positive total is shown as it is.
        showDialog(isInstall, name, pkgName, filePathList, fileSize == 0 ? 4096 : fileSize, false, newAddIds);
    }

    /**
     * 统计所有文件的总大小
     */
    private long getTotalSize(ArrayList<String> filePathList) {
        // Sums FileUtils.sizeOf for each path. Example: files of 100 and 200 bytes give 300. An
        // exception stops the loop and returns whatever was summed before it.
        long fileSize = 0;
        if (filePathList != null && !filePathList.isEmpty()) {
            try {
                for (String filePath : filePathList) {
                    File trashFile = new File(filePath);
                    fileSize = fileSize + FileUtils.sizeOf(trashFile, 20);
                }
            } catch (Exception e) {
                if (DebugConfig.DEBUG)
                    e.printStackTrace();
            }
        }
        return fileSize;
    }

    private void showDialog(final boolean isInstall, String appName, String pkgName,
                            final ArrayList<String> filePathList, long fileSize, boolean autoClean, final ArrayList<Integer> newAddIds) {

        String msg;
        // The install and uninstall cases use different string templates, each filled with the app
        // name and the formatted size.
        if (isInstall) {
            msg = String.format(getString(R.string.dialog_detail), appName, SizeFormatter.format(fileSize));
        } else {
            msg = String.format(getString(R.string.trash_uninstall_files), appName, SizeFormatter.format(fileSize));
        }
        cancelButton = (TextView) this.findViewById(R.id.trash_clean_dialog_cancel);
        cleanButton = (TextView) this.findViewById(R.id.trash_clean_dialog_clean);
        messageView = (TextView) this.findViewById(R.id.trash_clean_apk_msg);
        appIcon = (ImageView) this.findViewById(R.id.trash_clean_apk_icon);

        cleanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Html.fromHtml with a flags argument exists from API 24, so API 23 and older use the
        // one-argument form.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) { // android level 23
            messageView.setText(Html.fromHtml(msg));
        } else {
            messageView.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        }

        // Without a package name there is no icon to load, so the dialog closes right after its
        // text has been set.
        if (pkgName != null) {
            appIcon.setImageDrawable(LabelUtil.getAppIcon(pkgName));
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trash_clean_dialog_cancel:
                this.finish();
                break;
            case R.id.trash_clean_dialog_clean:
                // Clean does nothing more than close the dialog and open the main activity.
                this.finish();
                this.startActivity(new Intent(this, KuaiYiWFMainActivity.class));
                break;
        }
    }

}

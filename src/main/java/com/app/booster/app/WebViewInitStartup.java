/*
 * Before WebView is used, gives non-main processes their own WebView data directory, then checks
 * one lock file under the app data directory and recreates it if another process holds a lock on
 * it. Only API 28 and later are handled. Candidate paths are built from the data directory,
 * decoded fragments and the process name. All errors are printed and swallowed, so startup carries
 * on.
 */
package com.app.booster.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

import app.util.AppStartup;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.util.NotificationSupport;
import app.util.ProcessUtils;
import app.util.StringDecoder;

public class WebViewInitStartup extends AppStartup<String> {
    @Nullable
    @Override
    public String create(@NonNull Context context) {
        // setDataDirectorySuffix needs API 28, so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            Set<String> pathSet = new HashSet<>();
            String dataDir = context.getDataDir().getAbsolutePath();
            String basePart = StringDecoder.decode("");
            String altBasePart = StringDecoder.decode("");
            String pathTrailer = StringDecoder.decode("");
            String processName = ProcessUtils.getProcessName(context);
            if (!TextUtils.equals(context.getPackageName(), processName)) { //判断不等于默认进程名称
                if (TextUtils.isEmpty(processName)) {
                    // An unknown process name falls back to the package name, so the suffix is
                    // never empty.
                    processName = context.getPackageName();
                }
                // Must run before this process loads WebView, or it throws; the outer catch
                // absorbs that.
                WebView.setDataDirectorySuffix(processName);
                String processPart = StringDecoder.decode("") + processName;
                // A non-main process checks only paths carrying its own process name.
                pathSet.add(dataDir + basePart + processPart + pathTrailer);
                if (NotificationSupport.isSupported()) {
                    pathSet.add(dataDir + altBasePart + processPart + pathTrailer);
                }
            } else {
                String processPart = StringDecoder.decode("") + processName;
                // The main process checks both the plain path and the process-named path.
                pathSet.add(dataDir + basePart + pathTrailer);
                pathSet.add(dataDir + basePart + processPart + pathTrailer);
                if (NotificationSupport.isSupported()) {
                    pathSet.add(dataDir + altBasePart + pathTrailer);
                    pathSet.add(dataDir + altBasePart + processPart + pathTrailer);
                }
            }

            // 只处理第一个已存在的文件
            for (String path : pathSet) {
                File file = new File(path);
                if (file.exists()) {
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    private static void createFile(File file, boolean createNew) {
        try {
            if (createNew) {
                // An existing file is left untouched, and createNew false does nothing.
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void tryLockOrRecreateFile(File file) {
        try {
            FileLock readFileLock =
                    new RandomAccessFile(file, StringDecoder.decode("")).getChannel().tryLock();
            boolean canReadRestrict = readFileLock != null;
            if (canReadRestrict) {
                // The lock was free, so it is released at once and the file is kept.
                readFileLock.close();
            } else {
                // 无法加锁时删除并重建文件
                boolean delete = file.delete();
                // Recreated as an empty file only if the delete succeeded.
                createFile(file, delete);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // On any error, the file is deleted if present and recreated only when that delete
            // succeeds.
            createFile(file, file.exists() ? file.delete() : false);
        }
    }
}

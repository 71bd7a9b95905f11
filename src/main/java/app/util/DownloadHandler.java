/*
 * Passes every message to the download task on the looper of the thread that creates this handler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在创建下载任务的线程上回调下载进度
 */
public class DownloadHandler extends Handler {
    private final DownloadTask task;

    public DownloadHandler(DownloadTask task, DownloadRequest request) {
        // The calling thread's looper, so progress is delivered on the thread that built the
        // handler.
        super(Looper.myLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        task.handleMessage(msg);
    }
}

/*
 * Runs a network test and reports each step as a broadcast. Clients reach the instance through
 * LocalBinder and call startLatencyTest, which pings the hosts in the ping_cn_array resource, and
 * startPing, which runs a DownloadSpeedTask; 900 ms after that task completes, an UploadSpeedTask
 * starts. Byte counts from both tasks become value and unit strings through SpeedFormatter before
 * being sent. The two cancelled flags gate the bandwidth callbacks, while pingDone and
 * downloadDone let either the upload's completion or onPingFinished send the finished broadcast,
 * depending on which one sees the other already done.
 */
package com.app.booster.ui.wifi.speedtest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util.DownloadSpeedTask;
import app.util.PingListener;
import app.util.PingTest;
import app.util.SpeedFormatter;
import app.util.SpeedTestConfig;
import app.util.SpeedTestListener;
import app.util.SpeedTestTask;
import app.util.StringDecoder;
import app.util.UploadSpeedTask;

/**
 * Service to run speed test tasks in
 */
public class SpeedTestService extends Service {

    public static final String latencyResultAction = StringDecoder.decode("");
    public static final String downloadResultAction = StringDecoder.decode("");
    public static final String progressAction = StringDecoder.decode("");
    public static final String pingStartAction = StringDecoder.decode("");
    public static final String downloadStartAction = StringDecoder.decode("");
    public static final String testStopAction = StringDecoder.decode("");
    public static final String progressExtraKey = StringDecoder.decode("");
    public static final String speedExtraKey = StringDecoder.decode("");
    public static final String testFinishedAction = StringDecoder.decode("");
    public static final String serverExtraKey = StringDecoder.decode("");
    /**
     * Handed out by onBind; clients cast the IBinder back to LocalBinder to get this service.
     */
    public LocalBinder binder = new LocalBinder();
    public UploadSpeedTask downloadTask;
    public DownloadSpeedTask pingTask;
    /**
     * Once true, the progress and completion callbacks of the matching task are dropped; each flag
     * is set by its task's own completion or error and by cancelTests, and cleared only by
     * startLatencyTest.
     */
    public boolean downloadCancelled = false;
    public boolean uploadCancelled = false;
    /**
     * Only the first of onPingResult and onPingFinished to arrive does anything, because both
     * check and set pingDone before acting.
     */
    private PingListener pingListener = new PingListener() {
        @Override
        public void onPingFinished() {
            if (!pingDone) {
                pingDone = true;
                // The upload finished earlier and left downloadDone set, so this callback sends
                // the finished broadcast and clears the flag so it goes out once.
                if (downloadDone) {
                    downloadDone = false;
                    sendTestFinished();
                }
            }
        }

        @Override
        public void onPingResult(LatencyResult latencyResult) {
            if (!pingDone) {
                pingDone = true;
                sendLatencyResult(latencyResult);
            }
        }
    };
    private SpeedTestListener downloadCallback = new SpeedTestListener() {

        @Override
        public void onProgress(float percent, long transferredBits) {
            if (!downloadCancelled) {
                Map<String, String> result = SpeedFormatter.getInstance().getFormatter().format(transferredBits);
                String value = result.get(StringDecoder.decode(""));
                String unit = result.get(StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                // Turns the task's fraction into a whole percent by truncation, for example 0.456
                // becomes 45.
                intent.putExtra(StringDecoder.decode(""), (int) (percent * 100));
                intent.setAction(StringDecoder.decode(""));
                sendBroadcast(intent);
            }
        }

        @Override
        public void onComplete(long averageBits, List<Long> downloadBitmasks) {
            if (!downloadCancelled) {
                // Set before broadcasting so a second completion or a later progress call from
                // this task is ignored.
                downloadCancelled = true;
                Map<String, String> result = SpeedFormatter.getInstance().getFormatter().format(averageBits);
                String value = result.get(StringDecoder.decode(""));
                String unit = result.get(StringDecoder.decode(""));
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                intent.putExtra(StringDecoder.decode(""), averageBits);
                sendBroadcast(intent);
                // The no-argument Handler binds to the Looper of the thread running onComplete, so
                // that thread must have one; the upload starts 900 ms later on that thread.
                Handler handler = new Handler();
                handler.postDelayed(() -> startUploadDelayed(SpeedTestService.this), 900);
            }
        }

        @Override
        public void onError(Exception exception) {
            if (!downloadCancelled) {
                downloadCancelled = true;
            }
            // The error broadcast is sent even when the flag was already set, so repeated errors
            // each produce one.
            Intent intent = new Intent(StringDecoder.decode(""));
            sendBroadcast(intent);
        }
    };
    private SpeedTestListener uploadCallback = new SpeedTestListener() {
        @Override
        public void onProgress(float percent, long transferredBits) {
            if (!uploadCancelled) {
                Map<String, String> result = SpeedFormatter.getInstance().getFormatter().format(transferredBits);
                String value = result.get(StringDecoder.decode(""));
                String unit = result.get(StringDecoder.decode(""));
                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                intent.putExtra(StringDecoder.decode(""), (int) (percent * 100));
                intent.setAction(StringDecoder.decode(""));
                sendBroadcast(intent);
            }
        }

        @Override
        public void onComplete(long averageBits, List<Long> downloadBitmasks) {
            if (!uploadCancelled) {
                uploadCancelled = true;
                Map<String, String> result = SpeedFormatter.getInstance().getFormatter().format(averageBits);
                String value = result.get(StringDecoder.decode(""));
                String unit = result.get(StringDecoder.decode(""));
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), value);
                intent.putExtra(StringDecoder.decode(""), unit);
                intent.putExtra(StringDecoder.decode(""), averageBits);
                sendBroadcast(intent);
                // If the ping is already marked done the whole test ends here; otherwise
                // downloadDone records that the upload finished so onPingFinished can end it.
                if (pingDone) sendTestFinished(); else downloadDone = true;
            }
        }

        @Override
        public void onError(Exception exception) {
            if (!uploadCancelled) {
                uploadCancelled = true;
            }
            Intent intent = new Intent(StringDecoder.decode(""));
            sendBroadcast(intent);
        }
    };
    private boolean pingDone = false;
    private boolean downloadDone = false;

    /**
     * Static helpers read and write the private flags of a given instance; each setter returns the
     * value it stored.
     */
    public static void startUploadDelayed(SpeedTestService service) {
        service.startUpload();
    }

    public static boolean isPingDone(SpeedTestService service) {
        return service.pingDone;
    }

    public static boolean setPingDone(SpeedTestService service, boolean pingDone) {
        service.pingDone = pingDone;
        return pingDone;
    }

    public static boolean isDownloadDone(SpeedTestService service) {
        return service.downloadDone;
    }

    public static boolean setDownloadDone(SpeedTestService service, boolean downloadDone) {
        service.downloadDone = downloadDone;
        return downloadDone;
    }

    /**
     * Stores the task in downloadTask, where cancelTests looks for it, and attaches uploadCallback
     * before start runs it.
     */
    private void startUpload() {
        downloadTask = new UploadSpeedTask(SpeedTestConfig.getDefault());
        downloadTask.setListener(uploadCallback);
        sendBroadcast(new Intent(SpeedTestService.downloadStartAction));
        downloadTask.start();
    }

    /**
     * Carries no extras; receivers learn only that the test ended.
     */
    public void sendTestFinished() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    /**
     * Copies the latency, host and address into extras and broadcasts them under
     * latencyResultAction.
     */
    public void sendLatencyResult(LatencyResult latencyResult) {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), latencyResult.getLatencyMs());
        intent.putExtra(StringDecoder.decode(""), latencyResult.getHost());
        intent.putExtra(StringDecoder.decode(""), latencyResult.getAddress());
        intent.setAction(SpeedTestService.latencyResultAction);
        sendBroadcast(intent);
    }

    /**
     * Start the first bandwidth task; the second one follows once it completes
     */
    public void startPing() {
        // Replaces any earlier task reference, so cancelTests only reaches the most recent one.
        pingTask = new DownloadSpeedTask(SpeedTestConfig.getDefault());
        pingTask.setListener(downloadCallback);
        sendBroadcast(new Intent(SpeedTestService.pingStartAction));
        pingTask.start();
    }

    /**
     * Reset the test state and ping the configured hosts
     */
    public void startLatencyTest() {
        // Clears both cancelled flags and pingDone so callbacks from a new run are honoured;
        // downloadDone is left as it is.
        downloadCancelled = false;
        uploadCancelled = false;
        pingDone = false;
        sendBroadcast(new Intent(StringDecoder.decode("")));

        // PingTest gets the hosts from the ping_cn_array string array and reports back through
        // pingListener.
        String[] hosts = getResources().getStringArray(R.array.ping_cn_array);
        PingTest pingTest = new PingTest(Arrays.asList(hosts), pingListener);
        pingTest.start();
    }

    public void cancelTests() {
        downloadCancelled = true;
        uploadCancelled = true;
        // Each task field is read once into a local so the null check and the cancel call use the
        // same object; a phase that never started is skipped.
        SpeedTestTask ping = pingTask;
        if (ping != null) {
            ping.cancel();
        }
        SpeedTestTask download = downloadTask;
        if (download != null) {
            download.cancel();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public SpeedTestService getSpeedTestService() {
            // Return this instance so clients can call public methods
            return SpeedTestService.this;
        }
    }
}

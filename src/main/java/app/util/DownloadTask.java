/*
 * Copies an input stream to request.filePath and reports start, progress, completion and failure
 * to request.listener. Every notification is built with createMessage and routed through
 * dispatchMessage. If the constructing thread had a Looper, messages go through a DownloadHandler
 * and are delivered on that thread. Otherwise handleMessage runs them directly on the downloading
 * thread. download clears request.running when it finishes, and stops early when another thread
 * clears that flag.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownloadTask {

    public final DownloadRequest request;
    public int downloadedBytes;
    public int progress;
    public Handler handler;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
        downloadedBytes = 0;
        progress = 0;
        // The handler is bound to the constructing thread's looper. Without a looper it stays
        // null, and callbacks then run synchronously inside download.
        if (Looper.myLooper() != null) {
            handler = new DownloadHandler(this, request);
        }
    }

    public void handleMessage(Message message) {
        int msg = message.what;
        switch (msg) {
            // Message codes: 7 is failure, 3 is completion, 5 is progress with an Integer in
            // obj[0], and 1 is start with a DownloadResult in obj[0]. Any other code is ignored.
            case 7:
                request.listener.onFailure();
                break;

            case 3:
                request.listener.onComplete();
                break;

            case 5:
                Object[] data = (Object[]) message.obj;
                int progress = (Integer) data[0];
                request.listener.onProgress(progress);
                break;

            case 1:
                data = (Object[]) message.obj;
                DownloadResult result = (DownloadResult) data[0];
                request.listener.onStart();
                break;
        }
    }

    public Message createMessage(int type, Object obj) {
        Message msg;
        if (handler != null) {
            // obtainMessage targets the handler. The fallback message has no target, which is fine
            // because dispatchMessage delivers it directly whenever handler is null.
            msg = handler.obtainMessage(type, obj);
        } else {
            msg = Message.obtain();

            msg.what = type;
            msg.obj = obj;
        }
        return msg;
    }

    public void dispatchMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    public void download(InputStream stream) {
        downloadedBytes = 0;
        try {
            byte[] bytes = new byte[4096];
            int read = 0;
            int i = 0;
            File file = new File(request.filePath);
            FileOutputStream fos = new FileOutputStream(file);
            // Cancellation is checked after each read but before writing, so the chunk just read
            // is dropped and a failure is reported.
            while ((read = stream.read(bytes)) != -1) {
                if (!request.running) {
                    dispatchMessage(createMessage(7, null));
                    break;
                }

                fos.write(bytes, 0, read);
                downloadedBytes += read;

                // Progress counts a resumed offset on both sides of the ratio. With offset 1000,
                // contentLength 3000 and 1000 new bytes, 2000/4000 formats to 0.50 and gives 50. A
                // ratio just under 1, such as 0.999, formats to 1.00, which is how 100 can be
                // reached here.
                long total = request.downloadedOffset + request.contentLength;
                if (request.downloadedOffset + downloadedBytes < total) {
                    int ret = (int)(Float.parseFloat(
                            new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
                                    .format((float) (request.downloadedOffset + downloadedBytes)
                                            / (float) (request.downloadedOffset + request.contentLength))
                    ) * 100);

                    progress = ret;
                    // report progress every 30 chunks, and once it reaches 100
                    if (i % 30 == 0 || progress == 100) {
                        dispatchMessage(createMessage(5, new Object[] { progress }));
                    }
                }
                i++;
            }

            fos.flush();
            fos.close();

            request.running = false;
            // Completion is reported only when the loop reached end of stream. A cancellation
            // break leaves read positive, so only the failure sent inside the loop goes out.
            if (read == -1) {
                dispatchMessage(createMessage(3, null));
            }
        } catch (Exception e) {
            // Any read or write error is reported as a failure before the running flag is cleared.
            dispatchMessage(createMessage(7, null));
            request.running = false;
            e.printStackTrace();
        } finally {
            // The input stream is closed on success, cancellation and error alike.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    request.running = false;
                    e.printStackTrace();
                }
            }
        }
    }
}

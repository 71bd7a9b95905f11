/*
 * Streams config.uploadSize zero-filled bytes to the upload address in 16 KB chunks, reporting
 * each chunk to onBytes. It returns how many bytes were written.
 */
package app.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the upload speed by sending a body to the test server's upload address
 */
public class UploadSpeedTask extends SpeedTestTask {

    public UploadSpeedTask(SpeedTestConfig config) {
        super(config);
    }

    @Override
    protected long transfer() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getUploadUrl()).openConnection();
        connection.setConnectTimeout(config.timeoutMs);
        connection.setReadTimeout(config.timeoutMs);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        // Chunked streaming sends data as it is written instead of buffering the whole body, so
        // onBytes timings follow the network.
        connection.setChunkedStreamingMode(16 * 1024);
        long total = config.uploadSize;
        long done = 0;
        byte[] buffer = new byte[16 * 1024];
        try {
            try (OutputStream out = connection.getOutputStream()) {
                while (done < total) {
                    int n = (int) Math.min(buffer.length, total - done);
                    out.write(buffer, 0, n);
                    done += n;
                    // A false result (cancel, or maxDurationMs reached) ends the upload early, so
                    // the returned count may be below uploadSize.
                    if (!onBytes(done, total, System.currentTimeMillis())) {
                        break;
                    }
                }
            }
            // Reading the status completes the request; its value is not used.
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
        return done;
    }
}

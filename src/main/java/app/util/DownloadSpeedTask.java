/*
 * Measures download throughput by streaming the configured download URL through a 16 KB buffer and
 * passing the running byte total to the base class's onBytes after every read. The loop ends at
 * end of stream or as soon as onBytes returns false. The count of bytes read so far is returned
 * either way.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the download speed by reading the test server's download body
 */
public class DownloadSpeedTask extends SpeedTestTask {

    public DownloadSpeedTask(SpeedTestConfig config) {
        super(config);
    }

    @Override
    protected long transfer() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getDownloadUrl()).openConnection();
        connection.setConnectTimeout(config.timeoutMs);
        connection.setReadTimeout(config.timeoutMs);
        long done = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = connection.getInputStream()) {
            // Taken after the stream opens so the response headers are available; it is -1 when
            // the server sends no length.
            long total = connection.getContentLengthLong();
            int n;
            while ((n = in.read(buffer)) != -1) {
                done += n;
                // Stops early when the base class asks for it. For example, after three full
                // reads, done is 49152 and that value is what transfer returns.
                if (!onBytes(done, total, System.currentTimeMillis())) {
                    break;
                }
            }
        } finally {
            // Runs even when opening or reading throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
        return done;
    }
}

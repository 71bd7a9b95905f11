/*
 * Sends a JSON array by HTTP POST from a new thread and reports the outcome through Callback.
 * onSuccess gets the parsed response object; onFailure gets a status code or -1. Both callbacks
 * run on that background thread, not the main thread, and each execute call starts a separate
 * thread.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a batch of analytics events as JSON to the upload address (a setting) on a background thread.
 */
public class UploadRequest {

    public interface Callback {
        void onSuccess(JSONObject response);

        void onFailure(int code, String message);
    }

    private final String url;
    private final JSONArray body;
    private final Callback callback;

    public UploadRequest(String url, JSONArray body, Callback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    public void execute() {
        new Thread(this::run, "UploadRequest").start();
    }

    private void run() {
        if (TextUtils.isEmpty(url)) {
            // An empty or null address fails with -1 before any connection is made.
            callback.onFailure(-1, "no upload address");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            // Any status outside 2xx is a failure carrying the server's code and reason phrase,
            // and the body is not read.
            if (code < 200 || code >= 300) {
                callback.onFailure(code, conn.getResponseMessage());
                return;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
            }
            String text = buf.toString("UTF-8");
            // An empty body becomes an empty object; text that is not a JSON object throws and is
            // reported as -1 below.
            callback.onSuccess(TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text));
        } catch (Exception e) {
            // Connection, write, read and parse errors all end here with code -1 and the exception
            // message, which may be the text "null".
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

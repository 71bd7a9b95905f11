/*
 * Sends HTTP requests asynchronously on one shared OkHttp client and ignores the outcome: failures
 * are dropped and responses are closed unread.
 */
package app.util;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 广告监测链接的异步上报（GET / POST），失败忽略
 */
public class NetworkClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Callback IGNORE = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Closing the response releases its connection back to the client's pool; the body is
            // never read.
            response.close();
        }
    };

    public static void get(String url) {
        request(url, "", "GET", null, null);
    }

    public static void request(String url, String contentType, String method, String body, Map<String, String> headers) {
        try {
            // url() throws IllegalArgumentException on a malformed address, and the catch below
            // then drops the request without any report.
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            // Only the exact string POST adds a body; any other method sends the builder's default
            // GET. A null or empty content type becomes application/json, and a null body becomes
            // an empty one.
            if ("POST".equals(method)) {
                MediaType type = MediaType.parse(contentType == null || contentType.isEmpty() ? "application/json" : contentType);
                builder.post(RequestBody.create(body == null ? "" : body, type));
            }
            client.newCall(builder.build()).enqueue(IGNORE);
        } catch (IllegalArgumentException ignored) {
        }
    }
}

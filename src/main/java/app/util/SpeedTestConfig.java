package app.util;

/**
 * Settings of the network test. The server address comes from the system property
 * {@link #SERVER_PROPERTY}; by default it is a server on this machine.
 */
public class SpeedTestConfig {
    public static final String SERVER_PROPERTY = "booster.test.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public String serverUrl;
    public long uploadSize = 8L * 1024 * 1024;
    public long maxDurationMs = 10000;
    public long reportIntervalMs = 200;
    public int timeoutMs = 5000;

    public static SpeedTestConfig getDefault() {
        SpeedTestConfig config = new SpeedTestConfig();
        config.serverUrl = getServerUrl();
        return config;
    }

    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    public String getDownloadUrl() {
        return serverUrl + "download";
    }

    public String getUploadUrl() {
        return serverUrl + "upload";
    }
}

/*
 * Keeps the latest remote config string as given, in a volatile field, and logs it.
 */
package app.util;

/**
 * 远程下发的启动/网络配置（原样保存最近一份）
 */
public class NetworkUtils3 {
    private static volatile String launchConfig = "";

    public static void applyConfig(String json) {
        launchConfig = json;
        Logger2.log(NetworkUtils3.class.getSimpleName(), json);
    }
}

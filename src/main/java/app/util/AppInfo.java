package app.util;

/**
 * An app by package name, as PackageAllowList checks it.
 */
public class AppInfo {
    private final String appPackageName;

    public AppInfo(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}

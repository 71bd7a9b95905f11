package app.util;

/**
 * Told by PackageChangeMonitor when a package is added, removed or replaced.
 */
public interface PackageListener {
    void onPackageAdded();

    void onPackageRemoved();

    void onPackageReplaced();
}

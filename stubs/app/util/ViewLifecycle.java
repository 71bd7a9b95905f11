// Stands in for the olsspace ad SDK view lifecycle (not on Maven) that app.util.DelayedView implements.
package app.util;

public interface ViewLifecycle {

    void show();

    void hide();

    void onVisibilityChanged(boolean visible);
}

/*
 * Tells whether one of the app's own components is currently enabled, through the package manager
 * of the application instance.
 */
package app.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

/**
 * 查询本应用组件（Activity/Service/Receiver）当前是否启用
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    /**
     * The default state counts as active, so a component nobody has toggled returns true; any
     * disabled state returns false.
     */
    public boolean isActive(ComponentName name) {
        PackageManager pm = BoostApplication.getInstance().getPackageManager();
        int state = pm.getComponentEnabledSetting(name);
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }
}

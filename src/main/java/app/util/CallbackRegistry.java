/*
 * A process-wide singleton through which result screens reach the host app's callbacks for
 * fragments, ads, back handling, premium state and events. register must run before the getters
 * are used, because until then both getters return null.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * 结果页（清理完成等）的宿主回调登记处：结果页通过它向 App 要结果 Fragment、广告展示/重载/释放、返回键处理和会员状态。
 */
public class CallbackRegistry {
    /**
     * Eagerly created, so getInstance never returns null.
     */
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private Callbacks callbacks;
    private CallbackConfig config;

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * callbacks must not be null, because createConfig is called on it at once; the context
     * argument is not used.
     */
    public void register(Context context, Callbacks callbacks) {
        this.callbacks = callbacks;
        // The config is built once per register call and then cached, so later changes inside the
        // callbacks are not seen until register runs again.
        this.config = callbacks.createConfig();
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    public CallbackConfig getConfig() {
        return config;
    }

    public interface Callbacks {
        CallbackConfig createConfig();

        void onEvent(String sceneKey, JSONObject params);

        Fragment createFragment(boolean isHighValue, String msg1, String msg2, String msg3, int style);

        Fragment createCompleteFragment(boolean isDeep, String title, int count);

        int getRiskLevel(String adKey);

        boolean isBackHandled(Fragment fragment);

        void setPremium(boolean state);

        boolean isPremium();

        void showAd(@NonNull Activity activity, String adKey, boolean useLowRisk, ViewGroup container, @Nullable View.OnClickListener closeListener);

        void reloadAd(@NonNull Activity activity, String adKey, boolean useLowRisk);

        void showAdSimple(@NonNull Activity activity, String adKey, boolean useLowRisk);

        void loadAd(@NonNull Activity activity, ViewGroup container, String adKey, String showKey);

        void release();

        void onStep(int step);
    }
}

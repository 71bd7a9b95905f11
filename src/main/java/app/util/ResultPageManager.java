package app.util;

import android.app.Activity;

import com.app.booster.ad.AutoRefreshAdView;

/**
 * The ad slot of a result page: loaded while the job runs, shown with the result, released
 * when the page closes.
 */
public class ResultPageManager {
    private static ResultPageManager instance;

    public static synchronized ResultPageManager getInstance() {
        if (instance == null) {
            instance = new ResultPageManager();
        }
        return instance;
    }

    public void prepare(Activity activity, String slotId, AutoRefreshAdView adView, String source, boolean isUser) {
        AdLoader.getInstance().requestAdNoCallback(activity, slotId, adView, source, isUser);
    }

    public void show(Activity activity, AutoRefreshAdView adView, String slotId, String source) {
        AdLoader.getInstance().loadAd(activity, adView, slotId, source);
    }

    public static void release(String slotId) {
        AdLoader.destroyAd(slotId);
    }
}

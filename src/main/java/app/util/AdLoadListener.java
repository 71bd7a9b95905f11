/*
 * Each public callback calls dispatch with its event's group table and its own position in that
 * table. dispatch scans the group's names in order by reflection and calls the first one the
 * subclass overrides. A subclass override that calls super comes back into dispatch with its own
 * index, which matches, and the chain stops. If the subclass overrides none of the names in a
 * group, the event is dropped.
 */
package app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 广告加载/展示回调，所有回调默认为空实现。
 * 同一事件在不同页面里以不同名字覆写（如加载失败：onError / onFail / onLoadFailed / onAdFailed ...），
 * 加载器调用其中任一名字时，事件交给子类覆写的第一个同义回调（只交一次）。
 */
public abstract class AdLoadListener {
    /**
     * Parameter signatures for getMethod: a single AdError, a single boolean, or no arguments.
     */
    private static final Class<?>[] ERR = {AdError.class};
    private static final Class<?>[] BOOL = {boolean.class};
    private static final Class<?>[] NONE = {};

    /**
     * Each row is {name, parameter types} and row order sets priority. Each public method's index
     * must equal its own row: with a wrong index, an override that calls super is found again and
     * invoked again, recursing without end.
     */
    private static final Object[][] LOAD_FAILED = {{"onError", ERR}, {"onFail", ERR}, {"onLoadFailed", ERR},
            {"onAdFailed", ERR}, {"onAdLoadFailed", ERR}, {"onAdError", ERR}};
    private static final Object[][] SHOW_FAILED = {{"onShowError", ERR}, {"onShowFail", ERR}, {"onShowFailed", ERR},
            {"onAdShowFailed", ERR}, {"onRenderFail", ERR}, {"onRenderFailed", ERR}};
    /**
     * onAdLoaded appears twice with different signatures; the no-argument form dispatches false as
     * forceShow, and a loaded event reaching a no-argument override loses the flag.
     */
    private static final Object[][] LOADED = {{"onLoaded", BOOL}, {"onAdLoaded", BOOL}, {"onAdLoaded", NONE}};
    private static final Object[][] SHOWN = {{"onAdShow", NONE}, {"onShow", NONE}, {"onAdShown", NONE}, {"onRenderSuccess", NONE}};
    private static final Object[][] CLICKED = {{"onAdClicked", NONE}, {"onClick", NONE}, {"onAdClick", NONE}};
    /**
     * onAdClosed(AdError) dispatches null, so an override of that signature always receives a null
     * error.
     */
    private static final Object[][] CLOSED = {{"onAdClose", NONE}, {"onClose", NONE}, {"onAdClosed", NONE}, {"onAdClosed", ERR}};
    private static final Object[][] REWARDED = {{"onRewardedVideo", NONE}, {"onReward", NONE}};

    // ---- 加载失败 ----
    public void onError(AdError error) {
        dispatch(LOAD_FAILED, 0, error);
    }

    public void onFail(AdError error) {
        dispatch(LOAD_FAILED, 1, error);
    }

    public void onLoadFailed(AdError error) {
        dispatch(LOAD_FAILED, 2, error);
    }

    public void onAdFailed(AdError error) {
        dispatch(LOAD_FAILED, 3, error);
    }

    public void onAdLoadFailed(AdError error) {
        dispatch(LOAD_FAILED, 4, error);
    }

    public void onAdError(AdError error) {
        dispatch(LOAD_FAILED, 5, error);
    }

    // ---- 展示失败 ----
    public void onShowError(AdError error) {
        dispatch(SHOW_FAILED, 0, error);
    }

    public void onShowFail(AdError error) {
        dispatch(SHOW_FAILED, 1, error);
    }

    public void onShowFailed(AdError error) {
        dispatch(SHOW_FAILED, 2, error);
    }

    public void onAdShowFailed(AdError error) {
        dispatch(SHOW_FAILED, 3, error);
    }

    public void onRenderFail(AdError error) {
        dispatch(SHOW_FAILED, 4, error);
    }

    public void onRenderFailed(AdError error) {
        dispatch(SHOW_FAILED, 5, error);
    }

    // ---- 加载成功 ----
    public void onLoaded(boolean forceShow) {
        dispatch(LOADED, 0, forceShow);
    }

    public void onAdLoaded(boolean forceShow) {
        dispatch(LOADED, 1, forceShow);
    }

    public void onAdLoaded() {
        dispatch(LOADED, 2, false);
    }

    // ---- 展示 ----
    public void onAdShow() {
        dispatch(SHOWN, 0, null);
    }

    public void onShow() {
        dispatch(SHOWN, 1, null);
    }

    public void onAdShown() {
        dispatch(SHOWN, 2, null);
    }

    public void onRenderSuccess() {
        dispatch(SHOWN, 3, null);
    }

    // ---- 点击 ----
    public void onAdClicked() {
        dispatch(CLICKED, 0, null);
    }

    public void onClick() {
        dispatch(CLICKED, 1, null);
    }

    public void onAdClick() {
        dispatch(CLICKED, 2, null);
    }

    // ---- 关闭 ----
    public void onAdClose() {
        dispatch(CLOSED, 0, null);
    }

    public void onClose() {
        dispatch(CLOSED, 1, null);
    }

    public void onAdClosed() {
        dispatch(CLOSED, 2, null);
    }

    public void onAdClosed(AdError error) {
        dispatch(CLOSED, 3, null);
    }

    // ---- 激励 ----
    public void onRewardedVideo() {
        dispatch(REWARDED, 0, null);
    }

    public void onReward() {
        dispatch(REWARDED, 1, null);
    }

    /**
     * 把事件交给子类覆写的第一个同义回调；若那就是调用者自己（经 super 回到这里）则结束。
     */
    private void dispatch(Object[][] group, int from, Object arg) {
        for (int i = 0; i < group.length; i++) {
            Class<?>[] types = (Class<?>[]) group[i][1];
            Method method;
            try {
                // getMethod searches public methods, inherited ones included, so it returns the
                // most derived override of each name and signature.
                method = getClass().getMethod((String) group[i][0], types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            // Declared in this class means not overridden, so the scan moves on to the next
            // synonym.
            if (method.getDeclaringClass() == AdLoadListener.class) {
                continue;
            }
            // When the first overridden synonym is the caller itself, the override is already
            // running and has called super, so nothing is invoked. For example, with only onFail
            // overridden, onError dispatches from 0, finds onFail at row 1 and calls it; if onFail
            // calls super it dispatches from 1, matches itself and stops.
            if (i != from) {
                try {
                    // Needed when the subclass is not public, such as an anonymous class;
                    // otherwise invoking its public method from this package throws
                    // IllegalAccessException.
                    method.setAccessible(true);
                    // Zero-argument synonyms get an empty array; the others get the single
                    // argument, which may be null.
                    method.invoke(this, types.length == 0 ? new Object[0] : new Object[]{arg});
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the override's own runtime exception or
                    // error reaches the loader unchanged; checked causes are wrapped in
                    // IllegalStateException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
            // Returns after the first overridden synonym whether or not it was invoked, so one
            // event reaches at most one callback.
            return;
        }
    }
}

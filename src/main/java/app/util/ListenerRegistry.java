package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听器注册管理。
 *
 * @param <T> 监听器类型
 */
public abstract class ListenerRegistry<T> {

    protected final List<T> listeners = new ArrayList<>();

    /**
     * 注册监听器
     *
     * @param t 要注册的监听器
     */
    public void addListener(T t) {
        synchronized (listeners) {
            if (t != null && !listeners.contains(t)) {
                listeners.add(t);
            }
        }
    }

    /**
     * 分发事件通知
     */
    public void dispatch() {
    }

    /**
     * 注销监听器
     *
     * @param t 要注销的监听器
     */
    public void removeListener(T t) {
        synchronized (listeners) {
            listeners.remove(t);
        }
    }

    /** A copy of the registered listeners. */
    public List<T> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}

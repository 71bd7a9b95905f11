package app.util;

/**
 * 监听器注册管理接口。
 *
 * @param <T> 监听器类型
 */
public interface ListenerRegistry<T> {

    /**
     * 注册监听器
     *
     * @param t 要注册的监听器
     */
    void addListener(T t);

    /**
     * 分发事件通知
     */
    void dispatch();

    /**
     * 注销监听器
     *
     * @param t 要注销的监听器
     */
    void removeListener(T t);
}

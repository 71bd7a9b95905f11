package app.util;

/**
 * 广告交互事件监听器接口。
 */
public interface AdInteractionListener {

    /**
     * 点击事件回调
     */
    void onClick();

    /**
     * 显示事件回调
     */
    void onShow();

    /**
     * 关闭事件回调
     */
    void onClose();
}

package app.util;

/**
 * 清理回调接口，用于监听清理过程的各个阶段。
 */
public interface CleanCallback {

    /**
     * 清理开始回调
     */
    void onCleanStart();

    /**
     * 清理进度回调
     *
     * @param type        已清理的类型
     * @param cleanedSize 已清理的大小
     * @param files       已清理的文件类别
     */
    void onCleaned(int type, long cleanedSize, FileCategory files);

    /**
     * 清理完成回调
     *
     * @param totalCleaned 总共清理的大小
     */
    void onCleanFinish(long totalCleaned);
}

package app.util;

import android.content.Context;

/**
 * 创建 ContextTask 对象的工厂
 */
public class TaskFactory extends BaseTaskFactory<ContextTask> {

    /**
     * 创建TaskFactory实例
     *
     * @return 新的实例
     */
    public static TaskFactory create() {
        return new TaskFactory();
    }

    /**
     * 复写BaseTaskFactory的创建方法
     * 提供Context参数，从而生成 ContextTask 对象
     *
     * @param context 上下文
     * @return ContextTask 对象
     */
    @Override
    public ContextTask createInstance(Context context) {
        ContextTask task = new ContextTask(context);
        return task;
    }
}

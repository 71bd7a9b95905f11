/*
 * Lazily created shared thread pool, plus static helpers that hand work to it at once or after a
 * delay scheduled on the main-thread Handler. Delayed calls only wait on the main looper and then
 * pass the task to the pool, so the task itself never runs on the main thread. The Io variants
 * submit to the same pool as the plain ones.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class TaskExecutor
{
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors()+1;
    private static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors()*2+1;

    private int corePoolSize;
    private int maxPoolSize;

    private final ExecutorService executor;

    private static volatile TaskExecutor instance;

    /**
     * With 4 cores, maxPoolSize is min(9, 8) = 8 and corePoolSize is 5; with 8 cores, max is 8 and
     * core falls to 6 because 9 is at least 8.
     */
    public TaskExecutor()
    {
        //推荐的线程池容纳线程数量
        maxPoolSize = MAX_POOL_SIZE >= 8 ? 8 : MAX_POOL_SIZE;
        corePoolSize = CORE_POOL_SIZE >= maxPoolSize ? 6 : CORE_POOL_SIZE;
        // With an unbounded LinkedBlockingQueue the pool never grows past corePoolSize; extra
        // tasks wait in the queue instead.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                //空闲线程的存活时间
                500L, TimeUnit.MILLISECONDS,
                //存放等待执行任务的队列
                new LinkedBlockingQueue<Runnable>());
    }

    public static TaskExecutor getInstance() {
        // Double-checked locking depends on instance being volatile so that other threads see a
        // fully built object.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor()
    {
        return executor;
    }

    public Future submit (Runnable command)
    {
        return executor.submit(command);
    }

    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    public static void execute(Runnable command) {
        // The Future is discarded, so an exception thrown by command stays inside it and is not
        // reported.
        getInstance().submit(command);
    }

    public static void executeDelayed(Runnable command, int delayMs) {
        // The delay counts on the main looper, and the task then goes to the pool.
        MAIN.postDelayed(() -> execute(command), delayMs);
    }

    public static void executeIo(Runnable command) {
        getInstance().submit(command);
    }

    public static void executeIoDelayed(Runnable command, int delayMs) {
        MAIN.postDelayed(() -> executeIo(command), delayMs);
    }
}

/*
 * Keeps a FIFO of AdTask and one current task, all guarded by this object's lock. enqueue only
 * queues; a task runs when release frees the slot. The current task's loader or unregister then
 * hands over to the next live task.
 */
package app.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.fl.ad.AdTask;
import com.fl.ad.SyncFLAdLoader;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * 串行的广告请求队列：同一时间只执行一个 AdTask，任务所属加载器 release 后执行下一个；
 * 宿主生命周期已销毁的任务被丢弃，宿主 unregister 时移除它的全部任务。
 */
public class AdTaskManager {
    private static final String TAG = AdTaskManager.class.getSimpleName();
    private static final AdTaskManager INSTANCE = new AdTaskManager();

    private final ArrayDeque<AdTask> queue = new ArrayDeque<>();
    private AdTask current;

    public static AdTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void enqueue(AdTask task) {
        // Adding does not start anything; a queued task runs only when release is next called,
        // even while the manager is idle.
        queue.add(task);
        Logger2.debug(TAG, "enqueue", task);
    }

    public synchronized boolean isIdle() {
        return current == null;
    }

    /**
     * 加载器的任务结束（成功、失败或不再展示）：空出队列并执行下一个任务
     */
    public void release(SyncFLAdLoader loader) {
        AdTask next;
        synchronized (this) {
            // A release from a loader other than the current task's is ignored, so a late or
            // duplicate release cannot start a second task. With no current task, any loader's
            // release starts the next one.
            if (current != null && current.getLoader() != loader) {
                return;
            }
            current = null;
            // pollNext skips destroyed tasks. current is set before the lock is left, so isIdle
            // turns false at once and a parallel release from another loader is ignored.
            next = pollNext();
            current = next;
        }
        if (next != null) {
            Logger2.debug(TAG, "run", next);
            // The task runs outside the lock, so other threads can enqueue or release while it
            // starts.
            next.run();
        }
    }

    /**
     * 宿主销毁：移除它的全部任务
     */
    public void unregister(LifecycleOwner owner) {
        SyncFLAdLoader running = null;
        synchronized (this) {
            Iterator<AdTask> it = queue.iterator();
            while (it.hasNext()) {
                if (it.next().getLoader().getLifecycleOwner() == owner) {
                    it.remove();
                }
            }
            // The running task is not removed in the loop; it is released below, which also starts
            // the next queued task.
            if (current != null && current.getLoader().getLifecycleOwner() == owner) {
                running = current.getLoader();
            }
        }
        if (running != null) {
            release(running);
        }
    }

    private AdTask pollNext() {
        AdTask task;
        // Destroyed tasks are polled and dropped for good, not put back, until a live task or the
        // end of the queue is reached.
        while ((task = queue.poll()) != null) {
            if (task.getLifecycleState() != Lifecycle.State.DESTROYED) {
                return task;
            }
        }
        return null;
    }
}

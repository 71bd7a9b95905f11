/*
 * Runs a list of BaseTask steps in order on one new thread, giving each step the current callback
 * just before it runs. cancel sets a flag that is checked between steps and also calls cancel on
 * every step, including ones already finished or not yet started.
 */
package app.util;

import java.util.List;

/**
 * Runs its steps one after another on a background thread
 */
public class ScanTask {
    private final List<BaseTask> steps;
    private TaskCallback callback;
    private volatile boolean cancelled;

    public ScanTask(List<BaseTask> steps) {
        this.steps = steps;
    }

    public ScanTask(List<BaseTask> steps, TaskCallback callback) {
        this.steps = steps;
        this.callback = callback;
    }

    public int getStepCount() {
        return steps.size();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Each call to start spawns a further thread over the same step list.
        new Thread(() -> {
            for (BaseTask step : steps) {
                if (cancelled) {
                    break;
                }
                step.setCallback(callback);
                step.run();
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
        for (BaseTask step : steps) {
            step.cancel();
        }
    }
}

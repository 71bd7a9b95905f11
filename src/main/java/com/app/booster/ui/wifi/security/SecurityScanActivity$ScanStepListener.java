/*
 * Receives callbacks from the scan task and hands each one to the main thread as a runnable task.
 * The same listener object holds the counters and the anyPassed flag, and each result task updates
 * them. Update and reset events are ignored.
 */
package com.app.booster.ui.wifi.security;

import app.util.ScanResult2;
import app.util.TaskCallback;

public class SecurityScanActivity$ScanStepListener implements TaskCallback {

    /**
     * Only ScanStepResultTask increments this, and only on the UI thread.
     */
    public int completedSteps;
    public final int totalSteps;
    public boolean anyPassed;
    public final SecurityScanActivity activity;

    public SecurityScanActivity$ScanStepListener(final SecurityScanActivity activity) {
        this.activity = activity;
        // The step count is read once, so the scan task must already exist and have its final step
        // count before this listener is created.
        this.totalSteps = SecurityScanActivity.getScanTask(activity).getStepCount();
        this.completedSteps = 0;
    }

    @Override
    public void onStepStarted(final int stepIndex) {
        // Scan callbacks may arrive on any thread, and runOnUiThread makes sure the view work runs
        // on the main thread.
        this.activity.runOnUiThread(new SecurityScanActivity$ScanStepListener$ScanStepStartTask(this, stepIndex));
    }

    @Override
    public void onStepUpdate(final int stepIndex, final ScanResult2 stepResult) {
    }

    @Override
    public void onStepResult(final int stepIndex, final ScanResult2 stepResult) {
        this.activity.runOnUiThread(new SecurityScanActivity$ScanStepListener$ScanStepResultTask(this, stepResult, stepIndex));
    }

    @Override
    public void onStepReset(final int stepIndex) {
    }
}

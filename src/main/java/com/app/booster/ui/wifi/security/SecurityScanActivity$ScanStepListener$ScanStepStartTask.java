/*
 * A Runnable holding a step index and a listener; when run, it fetches the checking controller of
 * the listener's activity and tells it to start that step.
 */
package com.app.booster.ui.wifi.security;

public class SecurityScanActivity$ScanStepListener$ScanStepStartTask implements Runnable {

    public final int stepIndex;
    public final SecurityScanActivity$ScanStepListener listener;

    public SecurityScanActivity$ScanStepListener$ScanStepStartTask(final SecurityScanActivity$ScanStepListener listener, final int stepIndex) {
        this.listener = listener;
        this.stepIndex = stepIndex;
    }

    @Override
    public void run() {
        SecurityScanActivity.getCheckingController(this.listener.activity).startStep(this.stepIndex);
    }
}

/*
 * Applies one finished scan step's pass/fail result to the security scan screen on the UI thread.
 * It records the outcome in the shared step listener, marks the step in the checking list, and may
 * change the scan state or jump straight to the result screen. When the listener's completed count
 * reaches its total, it switches the screen from the scanner to the dashboard and shows the final
 * state.
 */
package com.app.booster.ui.wifi.security;

import android.os.Handler;

import com.app.booster.ui.wifi.speedtest.SpeedTestService;

import app.util.ScanResult2;
import app.util.ScanState;

/**
 * Captures one step's result and index so that run can apply them later on the main thread.
 */
public class SecurityScanActivity$ScanStepListener$ScanStepResultTask implements Runnable {

    public final ScanResult2 stepResult;
    public final int stepIndex;
    public final SecurityScanActivity$ScanStepListener listener;

    public SecurityScanActivity$ScanStepListener$ScanStepResultTask(final SecurityScanActivity$ScanStepListener listener, final ScanResult2 stepResult, final int stepIndex) {
        this.listener = listener;
        this.stepResult = stepResult;
        this.stepIndex = stepIndex;
    }

    /**
     * If the speed test service is bound, calls startPing on it; if it is not yet bound, nothing
     * happens.
     */
    private void stopSpeedTest() {
        final SpeedTestService speedTestService = this.listener.activity.speedTestService;
        if (speedTestService != null) {
            speedTestService.startPing();
        }
    }

    @Override
    public void run() {
        // The step value must be a Boolean, because unboxing a null throws and any other type
        // fails the cast.
        final boolean success = (Boolean) this.stepResult.value;
        // Once any step passes, anyPassed stays true, since each later result is ORed in.
        this.listener.anyPassed |= (Boolean) this.stepResult.value;
        SecurityScanActivity.getCheckingController(this.listener.activity).updateStep(this.stepIndex, success);
        // A failed step 0 only changes the state to Unencrypted; the scan keeps going and later
        // steps still report.
        if (!success && this.stepIndex == 0) {
            SecurityScanActivity.setScanState(this.listener.activity, ScanState.Unencrypted);
        }
        if (!success && this.stepIndex == 1) {
            // A failed step 1 ends the scan early, but navigateToResult only acts on its first
            // call, so later results cannot open a second result screen.
            SecurityScanActivity.setScanState(this.listener.activity, ScanState.Unavailable);
            SecurityScanActivity.openResult(this.listener.activity);
        }
        // The pre-increment means the last result finishes the scan; for example, with totalSteps
        // 3 the third result makes 3 == 3. Any result that arrives after that never matches again.
        if (++this.listener.completedSteps == this.listener.totalSteps) {
            // The Handler is created on the main thread because run is posted through
            // runOnUiThread, so the delayed call also runs there after 600 ms.
            new Handler().postDelayed(() -> stopSpeedTest(), 600L);
            this.listener.activity.loadingAnimation.playAnimation();
            SecurityScanActivity.getProcessPoints1(this.listener.activity).startAnimation(600L);
            // The value 8 is View.GONE and the value 0 is View.VISIBLE, so the scanner is swapped
            // for the dashboard.
            SecurityScanActivity.getScannerView(this.listener.activity).setVisibility(8);
            SecurityScanActivity.getDashboardView(this.listener.activity).setVisibility(0);
            SecurityScanActivity.getModulesController(this.listener.activity).showState(SecurityScanActivity.getScanState(this.listener.activity));
        }
    }
}

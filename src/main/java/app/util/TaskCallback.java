package app.util;

/**
 * Receives the progress of scan steps, each named by its index
 */
public interface TaskCallback {
    void onStepStarted(int stepIndex);

    void onStepUpdate(int stepIndex, ScanResult2 stepResult);

    void onStepResult(int stepIndex, ScanResult2 stepResult);

    void onStepReset(int stepIndex);
}

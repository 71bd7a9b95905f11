/*
 * Starts a LAN scan for its view and passes each step result on. Only one scan is kept, because a
 * new start cancels the running one.
 */
package app.util;

/**
 * Scans the LAN for the network monitor tab and hands the devices to its view
 */
public class NetworkMonitorPresenter {
    private final NetworkMonitorContract.MonitorView view;
    private LanScanTask scanTask;

    public NetworkMonitorPresenter(NetworkMonitorContract.MonitorView view) {
        this.view = view;
    }

    public void startScan() {
        if (scanTask != null) {
            scanTask.cancel();
        }
        // Only onStepResult reaches the view, with the step's devices and its start time as the
        // last update time; the other step events are ignored.
        scanTask = new LanScanTask(0, new TaskCallback() {
            @Override
            public void onStepStarted(int stepIndex) {
            }

            @Override
            public void onStepUpdate(int stepIndex, ScanResult2 stepResult) {
            }

            @Override
            public void onStepResult(int stepIndex, ScanResult2 stepResult) {
                view.setLastUpdateTime(stepResult.startTime);
                view.onDevicesFound(stepResult.devices);
            }

            @Override
            public void onStepReset(int stepIndex) {
            }
        });
        new Thread(scanTask).start();
    }
}

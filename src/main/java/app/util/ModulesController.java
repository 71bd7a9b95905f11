/*
 * Drives the network test result cards in one container. The state card shows a text for the scan
 * state next to its own progress bar, and a shared speed progress bar covers the download and
 * upload texts. showState and scheduleFinish hide the state progress, while reset and hideProgress
 * show and hide the speed progress.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/**
 * The three result cards of the network test: state, download speed, upload speed
 */
public class ModulesController {
    private final ViewGroup modules;
    private final TextView stateText;
    private final TextView downloadText;
    private final TextView uploadText;
    private final View stateProgress;
    private final View speedProgress;

    public ModulesController(ViewGroup modules) {
        this.modules = modules;
        stateText = modules.findViewById(R.id.tv_module_state);
        downloadText = modules.findViewById(R.id.tv_module_download);
        uploadText = modules.findViewById(R.id.tv_module_upload);
        stateProgress = modules.findViewById(R.id.pb_module_state);
        speedProgress = modules.findViewById(R.id.pb_module_speed);
    }

    public void showState(ScanState state) {
        int text;
        // Unencrypted and Unavailable have their own texts; any other state, null included, is
        // shown as safe.
        if (state == ScanState.Unencrypted) {
            text = R.string.network_state_unencrypted;
        } else if (state == ScanState.Unavailable) {
            text = R.string.network_state_unavailable;
        } else {
            text = R.string.network_state_safe;
        }
        stateText.setText(text);
        stateProgress.setVisibility(View.GONE);
    }

    /**
     * Show the state card as busy for the given time
     */
    public void scheduleFinish(int millis) {
        stateProgress.setVisibility(View.VISIBLE);
        // The hide is posted on the container's queue. Each call posts its own hide, so an earlier
        // call can hide the bar before a later call's time is up.
        modules.postDelayed(() -> stateProgress.setVisibility(View.GONE), millis);
    }

    public void reset() {
        speedProgress.setVisibility(View.VISIBLE);
    }

    public void showConnected(String value, String unit) {
        downloadText.setText(join(value, unit));
    }

    public void showFailed(String value, String unit) {
        uploadText.setText(join(value, unit));
    }

    public void hideProgress() {
        speedProgress.setVisibility(View.GONE);
    }

    private static String join(String value, String unit) {
        // Null parts become empty but the space stays: join("12.5", "Mbps") gives "12.5 Mbps" and
        // join(null, "Mbps") gives " Mbps".
        return (value == null ? "" : value) + " " + (unit == null ? "" : unit);
    }
}

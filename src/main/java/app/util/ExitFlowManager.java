package app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.booster.activity.KuaiYiWFMainActivity;

/**
 * Brings the user back to the main screen when a feature screen asks to go back.
 */
public class ExitFlowManager {
    private static final ExitFlowManager INSTANCE = new ExitFlowManager();

    public static ExitFlowManager getInstance() {
        return INSTANCE;
    }

    public void showExitFlow(Activity main) {
        if (main.isFinishing()) {
            return;
        }
        Intent intent = new Intent(main, KuaiYiWFMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        main.startActivity(intent);
    }
}

/*
 * Drives a fixed group of check-step rows. The constructor labels each row from the checking_steps
 * string array. startStep shows a row's spinner, and updateStep swaps the spinner for a pass or
 * fail icon.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

/**
 * The list of check steps: each row shows its name, a spinner while it runs and then a pass/fail mark
 */
public class CheckingListController {
    private final ViewGroup list;

    public CheckingListController(View view) {
        this.list = (ViewGroup) view;
        String[] names = view.getResources().getStringArray(R.array.checking_steps);
        // Stops at whichever is shorter, the rows or the names, so extra rows stay unlabeled and
        // extra names are ignored.
        for (int i = 0; i < list.getChildCount() && i < names.length; i++) {
            ((TextView) list.getChildAt(i).findViewById(R.id.tv_step_name)).setText(names[i]);
        }
    }

    public void startStep(int index) {
        View row = list.getChildAt(index);
        // getChildAt gives null for an index out of range, so such calls do nothing; updateStep
        // works whether or not startStep ran first.
        if (row != null) {
            row.findViewById(R.id.pb_step).setVisibility(View.VISIBLE);
            row.findViewById(R.id.iv_step_state).setVisibility(View.GONE);
        }
    }

    public void updateStep(int index, boolean passed) {
        View row = list.getChildAt(index);
        if (row != null) {
            row.findViewById(R.id.pb_step).setVisibility(View.GONE);
            ImageView state = row.findViewById(R.id.iv_step_state);
            state.setImageResource(passed ? R.drawable.ic_step_pass : R.drawable.ic_step_fail);
            state.setVisibility(View.VISIBLE);
        }
    }
}

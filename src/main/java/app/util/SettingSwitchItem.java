/*
 * Builds one settings row from a layout, adds it to the given parent and forwards switch changes
 * to an OnCheckedListener. The returned item lets the caller change the summary and read or set
 * the switch afterwards. A tap on the row itself goes to a separate click listener.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.app.booster.R;

/**
 * A settings row with a title, a summary and a switch, added to a list of settings.
 */
public class SettingSwitchItem {

    public interface OnCheckedListener {
        void onChanged(boolean first, boolean value);
    }

    private final TextView summaryView;
    private final SwitchCompat switchView;
    private OnCheckedListener listener;

    private SettingSwitchItem(View view) {
        summaryView = view.findViewById(R.id.setting_item_summary);
        switchView = view.findViewById(R.id.setting_item_switch);
    }

    public static SettingSwitchItem create(ViewGroup parent, boolean checked, int titleRes,
                                           OnCheckedListener listener, View.OnClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_switch, parent, false);
        ((TextView) view.findViewById(R.id.setting_item_title)).setText(titleRes);
        SettingSwitchItem item = new SettingSwitchItem(view);
        // The checked state is set before the change listener is attached, so the starting value
        // is never reported as a change.
        item.switchView.setChecked(checked);
        item.listener = listener;
        item.switchView.setOnCheckedChangeListener((CompoundButton button, boolean value) -> {
            if (item.listener != null) {
                // The first argument is always false from this switch; value is the switch's new
                // state.
                item.listener.onChanged(false, value);
            }
        });
        // A click anywhere on the row goes to clickListener, while switch flips report through
        // listener.
        view.setOnClickListener(clickListener);
        parent.addView(view);
        return item;
    }

    public void setSummary(int textRes) {
        summaryView.setText(textRes);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /**
     * CompoundButton fires the listener attached in create when the state really changes, so
     * calling this also reaches listener, again with false as the first argument.
     */
    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }
}

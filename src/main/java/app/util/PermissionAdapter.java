/*
 * Shows a list of permission items, each with an icon, a title and an action text reading fix or
 * fixed. Clicking the action on an unfixed row hands that item to the repair listener. The adapter
 * itself never marks an item fixed or refreshes rows.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.List;

/**
 * Rows of the permission-repair list, each with a "fix" button or a "fixed" mark.
 */
public class PermissionAdapter extends BaseAdapter {

    public interface RepairListener {
        void repair(PermissionItem item);
    }

    private final Context context;
    /**
     * Kept by reference, not copied; changes to it show after notifyDataSetChanged.
     */
    private final List<PermissionItem> items;
    private RepairListener repairListener;

    public PermissionAdapter(Context context, List<PermissionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setRepairListener(RepairListener repairListener) {
        this.repairListener = repairListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false);
        PermissionItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.permission_icon)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.permission_title)).setText(item.getTitle());
        TextView action = view.findViewById(R.id.permission_action);
        action.setText(item.isFixed() ? R.string.permission_fixed : R.string.permission_fix);
        // Fixed rows are disabled so they take no clicks.
        action.setEnabled(!item.isFixed());
        // A new listener per bind captures this row's item and replaces the one a recycled view
        // carried.
        action.setOnClickListener(v -> {
            // Checked again at click time because the item may have been fixed after the row was
            // bound, and the listener may be unset.
            if (repairListener != null && !item.isFixed()) {
                repairListener.repair(item);
            }
        });
        return view;
    }
}

/*
 * Expandable list adapter for the clean screen's junk groups. The check arrays and group check map
 * are shared with the caller: the check box handlers write them, getCheckedTrash and
 * getCheckedItems read them, and each change calls the listener's checkTrash so the caller can
 * refresh its totals. While the scan is running (finished false) groups show a live size and a
 * progress bar and have no children; once finished they show check boxes and their items.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk list of the clean screen: one group per JunkGroup, one child per item, with check
 * boxes. checkStates[group][child] holds the children's checks, groupChecks the groups'.
 */
public class JunkListAdapter extends BaseExpandableListAdapter {

    public interface OnCheckChangedListener {
        void checkTrash();
    }

    private final Context context;
    private final List<JunkGroup> groups;
    /**
     * Per-group scan progress, indexed like groups; it may be shorter than groups.
     */
    private final ArrayList<GroupState> states;
    /**
     * Group check state by position; a missing entry counts as checked.
     */
    private final HashMap<Integer, Boolean> groupChecks;
    private final boolean finished;
    private final ArrayList<Long> timeStamps;
    /**
     * Child checks indexed [group][child]; rows may be shorter than the item lists, and items
     * beyond them count as unchecked.
     */
    private final boolean[][] checkStates;
    private OnCheckChangedListener listener;

    public JunkListAdapter(Context context, List<JunkGroup> groups, ArrayList<GroupState> states,
                           HashMap<Integer, Boolean> groupChecks, boolean finished,
                           ArrayList<Long> timeStamps, boolean[][] checkStates) {
        this.context = context;
        this.groups = groups;
        this.states = states;
        this.groupChecks = groupChecks;
        this.finished = finished;
        this.timeStamps = timeStamps;
        this.checkStates = checkStates;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener so later check changes report to no one.
     */
    public void release() {
        listener = null;
    }

    /**
     * An item counts only if it is selectable and has an entry that is true; e.g. with
     * checkStates[1] of length 3, child 4 of group 1 is unchecked.
     */
    private boolean isChecked(int group, int child) {
        JunkItem item = groups.get(group).getItems().get(child);
        return item.selectable && group < checkStates.length && child < checkStates[group].length
                && checkStates[group][child];
    }

    /** Size of the checked items. */
    public long getCheckedTrash() {
        // Sums the sizes of items passing isChecked, e.g. checked items of 10 and 25 bytes give
        // 35.
        long size = 0;
        for (int g = 0; g < groups.size(); g++) {
            List<JunkItem> items = groups.get(g).getItems();
            for (int c = 0; c < items.size(); c++) {
                if (isChecked(g, c)) {
                    size += items.get(c).size;
                }
            }
        }
        return size;
    }

    public List<JunkItem> getCheckedItems() {
        // Collects the same items getCheckedTrash counts, in group then child order.
        List<JunkItem> checked = new ArrayList<>();
        for (int g = 0; g < groups.size(); g++) {
            List<JunkItem> items = groups.get(g).getItems();
            for (int c = 0; c < items.size(); c++) {
                if (isChecked(g, c)) {
                    checked.add(items.get(c));
                }
            }
        }
        return checked;
    }

    public long getTotalSize() {
        // Counts every item of every group, checked or not.
        long size = 0;
        for (JunkGroup group : groups) {
            size += group.getSize();
        }
        return size;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No children before the scan finishes, so a group cannot expand to a partial list.
        return finished ? groups.get(groupPosition).getItems().size() : 0;
    }

    @Override
    public JunkGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JunkItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list does not rely on ids
        // surviving a data change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_group_item, parent, false);
        }
        JunkGroup group = groups.get(groupPosition);
        // A group with no state entry yet is treated as not finished and shows its computed item
        // size.
        GroupState state = groupPosition < states.size() ? states.get(groupPosition) : null;
        boolean done = finished || (state != null && state.isFinished());
        // Before finish, a group whose state says 4096 bytes shows 4096 even if its item list sums
        // to less; after finish, the item sum is shown.
        long size = finished || state == null ? group.getSize() : state.getSize();
        ((TextView) convertView.findViewById(R.id.group_title)).setText(group.getTitleRes());
        ((TextView) convertView.findViewById(R.id.group_size)).setText(SizeFormatter.format(size));
        convertView.findViewById(R.id.group_progress).setVisibility(done ? View.GONE : View.VISIBLE);
        CheckBox checkBox = convertView.findViewById(R.id.group_checkbox);
        checkBox.setVisibility(finished ? View.VISIBLE : View.GONE);
        // A group never toggled has no map entry and starts checked, matching JunkItem's default
        // checked = true.
        Boolean groupChecked = groupChecks.get(groupPosition);
        // Clearing the listener first stops setChecked on a recycled row from running the previous
        // group's handler.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(groupChecked == null || groupChecked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            groupChecks.put(groupPosition, isChecked);
            int count = group.getItems().size();
            // Stops at the shorter of the item list and the checkStates row, and changes nothing
            // for a group beyond checkStates.
            for (int c = 0; c < count && groupPosition < checkStates.length && c < checkStates[groupPosition].length; c++) {
                checkStates[groupPosition][c] = isChecked;
                group.getItems().get(c).setChecked(isChecked);
            }
            // Redraws so the children's boxes show the new group state.
            notifyDataSetChanged();
            if (listener != null) {
                listener.checkTrash();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_child_item, parent, false);
        }
        final JunkItem item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.child_name)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.child_size)).setText(SizeFormatter.format(item.size));
        CheckBox checkBox = convertView.findViewById(R.id.child_checkbox);
        checkBox.setOnCheckedChangeListener(null);
        // Non-selectable items get a disabled box and are always shown unchecked, because
        // isChecked requires selectable.
        checkBox.setEnabled(item.selectable);
        checkBox.setChecked(isChecked(groupPosition, childPosition));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Children outside checkStates still get item.setChecked, but isChecked keeps treating
            // them as unchecked.
            if (groupPosition < checkStates.length && childPosition < checkStates[groupPosition].length) {
                checkStates[groupPosition][childPosition] = isChecked;
            }
            item.setChecked(isChecked);
            if (listener != null) {
                listener.checkTrash();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

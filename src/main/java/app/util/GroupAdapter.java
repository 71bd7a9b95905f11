/*
 * Feeds an expandable list that groups kept notifications by app. setGroups replaces the data and
 * refreshes the list. Group rows show icon, label, child count and a checkbox that is checked only
 * when every child is checked. Toggling that box posts a NotificationCheckEvent on the default
 * EventBus instead of changing items here. Child rows are filled by NotificationAdapter.bindItem.
 * Count helpers treat a group with null items as empty.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept notifications by app.
 */
public class GroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Never null: it starts empty and setGroups swaps null for an empty list.
     */
    private List<AppGroup> groups = new ArrayList<>();

    public GroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<AppGroup> groups) {
        // The given list is kept by reference, so later changes to it show up after the next
        // refresh.
        this.groups = groups == null ? new ArrayList<AppGroup>() : groups;
        notifyDataSetChanged();
    }

    public boolean hasNoData() {
        return groups.isEmpty();
    }

    public int getTotalCount() {
        int count = 0;
        for (AppGroup group : groups) {
            // Null items count as 0. For example, groups holding 3 items, null and 2 items give a
            // total of 5.
            count += group.getItems() == null ? 0 : group.getItems().size();
        }
        return count;
    }

    public int getCheckedCount() {
        int count = 0;
        for (AppGroup group : groups) {
            if (group.getItems() != null) {
                for (AppItem item : group.getItems()) {
                    if (item.isChecked()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private boolean isGroupChecked(AppGroup group) {
        // A group with no items shows unchecked.
        if (group.getItems() == null || group.getItems().isEmpty()) {
            return false;
        }
        for (AppItem item : group.getItems()) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AppItem> items = groups.get(groupPosition).getItems();
        return items == null ? 0 : items.size();
    }

    @Override
    public AppGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public AppItem getChild(int groupPosition, int childPosition) {
        // Assumes the group's items are non-null; getChildrenCount returns 0 for such a group, so
        // the list does not ask for children there.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so hasStableIds reports false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_group_item, parent, false);
        }
        final AppGroup group = getGroup(groupPosition);
        ((ImageView) convertView.findViewById(R.id.group_icon)).setImageDrawable(group.getIcon());
        ((TextView) convertView.findViewById(R.id.group_title)).setText(group.getLabel());
        ((TextView) convertView.findViewById(R.id.group_size)).setText(String.valueOf(getChildrenCount(groupPosition)));
        CheckBox checkBox = convertView.findViewById(R.id.group_checkbox);
        // The listener is cleared before setChecked so that setting the state of a recycled row
        // posts no event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isGroupChecked(group));
        // Passes true, the group's package name, -1 and the new state; the event's receiver
        // decides what to check, and the row redraws from item state on the next refresh.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                EventBus.getDefault().post(new NotificationCheckEvent(true, group.getPackageName(), -1, isChecked)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        }
        // Child rows reuse the notification_item layout and are filled by NotificationAdapter's
        // shared binder.
        NotificationAdapter.bindItem(context, convertView, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

/*
 * Lists notification entries in a ListView; each row shows an icon, title, content, a relative
 * post time and a check box. Row views are reused through convertView and refilled by bindItem,
 * which other code in the package can also call for views of the same layout. Ticking a box
 * updates the item and posts an item-level NotificationCheckEvent keyed by package name and post
 * time. getCheckedCount counts the ticks across the current list.
 */
package app.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept notifications by time.
 */
public class NotificationAdapter extends BaseAdapter {
    private final Context context;
    private List<AppItem> items = new ArrayList<>();

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AppItem> items) {
        // Null becomes an empty list so getCount and getCheckedCount never meet null; a non-null
        // list is kept as given, not copied.
        this.items = items == null ? new ArrayList<AppItem>() : items;
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        int count = 0;
        for (AppItem item : items) {
            if (item.isChecked()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        }
        bindItem(context, convertView, getItem(position));
        return convertView;
    }

    static void bindItem(Context context, View view, final AppItem item) {
        ((ImageView) view.findViewById(R.id.notification_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.notification_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.notification_content)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.notification_time)).setText(
                DateUtils.getRelativeTimeSpanString(item.getPostTime()));
        CheckBox checkBox = view.findViewById(R.id.notification_checkbox);
        // The old listener is removed first because a recycled view still holds the previous row's
        // listener. Without this, setChecked would fire that listener, flip the other item and
        // post an event for it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            // false marks an item event, not a group event.
            EventBus.getDefault().post(new NotificationCheckEvent(false, item.getPackageName(), item.getPostTime(), isChecked));
        });
    }
}

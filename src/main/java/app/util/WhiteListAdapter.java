/*
 * Backs a list of installed apps whose rows show an icon, a label and a checkbox; a box is checked
 * when the app's package name is in whiteSet. Toggling a box edits that set in place and
 * immediately writes a copy of it to PrefsStore2. setData swaps in new data and redraws, and
 * setWhiteListEnabled enables or greys out every box without touching the set.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed apps of the notification whitelist; checked apps keep their notifications.
 */
public class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private boolean enabled;
    private List<AppInfo2> apps = new ArrayList<>();
    /**
     * Edited in place by the checkbox listeners; setData keeps the passed set itself, so the
     * caller's set changes too.
     */
    private Set<String> whiteSet = new HashSet<>();

    public WhiteListAdapter(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public void setData(List<AppInfo2> apps, Set<String> whiteSet) {
        this.apps = apps == null ? new ArrayList<AppInfo2>() : apps;
        this.whiteSet = whiteSet == null ? new HashSet<String>() : whiteSet;
        notifyDataSetChanged();
    }

    public void setWhiteListEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo2 getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.white_list_item, parent, false);
        }
        final AppInfo2 app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.label);
        CheckBox checkBox = convertView.findViewById(R.id.item_checkbox);
        // A recycled row still holds the previous app's listener; clearing it first stops
        // setChecked below from firing it and editing the wrong package.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setEnabled(enabled);
        checkBox.setChecked(whiteSet.contains(app.packageName));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                whiteSet.add(app.packageName);
            } else {
                whiteSet.remove(app.packageName);
            }
            // Stores a copy each time, so the saved value is a snapshot that later toggles do not
            // alter.
            PrefsStore2.getInstance().setStringSetC(new HashSet<>(whiteSet));
        });
        return convertView;
    }
}

/*
 * Lists the user's installed apps with a checkbox each and keeps the checked package names in
 * PrefsStore2's set A. onCreate attaches the adapter at once, then loads the apps and the saved
 * set on a background thread. Both are copied into the activity's fields on the main thread, so
 * the adapter only ever reads them there. Each checkbox change updates the in-memory set and
 * immediately writes a fresh copy of it to the store.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.AddToIgnoreListItemBinding;
import app.util.AppInfo2;
import app.util.AppManager;
import app.util.MainThreadPoster;
import app.util.NotificationWhiteListBinding;
import app.util.PrefsStore2;

/**
 * The ignore list: user apps that phone boost, the CPU cooler and the battery saver leave
 * running. Checked apps are kept in PrefsStore2's set A.
 */
public class WhiteListActivity extends BaseActivity {
    private NotificationWhiteListBinding binding;
    private final List<AppInfo2> apps = new ArrayList<>();
    private final Set<String> ignored = new HashSet<>();
    /**
     * Reads apps and ignored directly. Until the background load lands, both are empty and the
     * list shows nothing.
     */
    private final IgnoreAdapter adapter = new IgnoreAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationWhiteListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.white_list_title);
        binding.scSwitch.setVisibility(View.GONE);
        binding.tvNotificationSwitch.setVisibility(View.GONE);
        binding.backButton.setOnClickListener(v -> finish());
        binding.notificationWhiteList.setAdapter(adapter);
        MainThreadPoster.runInBackground(() -> {
            final List<AppInfo2> loaded = AppManager.getInstance(this).loadUserApps(getApplicationContext(), false);
            // Copied so the activity never edits the set object the store handed back.
            final Set<String> saved = new HashSet<>(PrefsStore2.getInstance().getStringSetA());
            MainThreadPoster.runOnMainThread(() -> {
                apps.clear();
                apps.addAll(loaded);
                ignored.clear();
                ignored.addAll(saved);
                // The spinner is hidden only after both fields hold the loaded data.
                binding.progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private class IgnoreAdapter extends BaseAdapter {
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
            AddToIgnoreListItemBinding item = convertView == null
                    ? AddToIgnoreListItemBinding.inflate(getLayoutInflater(), parent, false)
                    : AddToIgnoreListItemBinding.bind(convertView);
            final AppInfo2 app = getItem(position);
            item.ivAddingIgnoredAppIcon.setImageDrawable(app.icon);
            item.tvAddingIgnoredAppName.setText(app.label);
            // Cleared before setChecked because a recycled row still holds the previous app's
            // listener. Left in place, it would add or remove that other app's package.
            item.cbAddingIgnoredAppCheckbox.setOnCheckedChangeListener(null);
            item.cbAddingIgnoredAppCheckbox.setChecked(ignored.contains(app.packageName));
            item.cbAddingIgnoredAppCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    ignored.add(app.packageName);
                } else {
                    ignored.remove(app.packageName);
                }
                // Stores a new copy of the whole set on every toggle, so the stored set is never
                // the live field that later taps change.
                PrefsStore2.getInstance().setStringSetA(new HashSet<>(ignored));
            });
            return item.getRoot();
        }
    }
}

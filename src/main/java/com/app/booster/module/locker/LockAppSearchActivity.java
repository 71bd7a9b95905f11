/*
 * Shows a searchable list of the user's installed apps and lets each one be locked or unlocked
 * from its row. onCreate loads the apps once and marks each one as suggested, system or locked. It
 * does this by comparing its package name with the suggested and locked package sets and by
 * testing the system flag bit. It then sets the search field to empty text so the text listener
 * runs a first filter. Each text change calls filterApps, which rebuilds the shared filteredApps
 * list by label substring and gives it to AppAdapter. Tapping a row's lock icon flips that model's
 * isLocked flag, stores the change through LockConfig and redraws the row.
 */
package com.app.booster.module.locker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.util.AppInfo2;
import app.util.AppManager;
import app.util.LockConfig;
import app.util.SuggestedLockApps;
import org.jetbrains.annotations.NotNull;
import app.util.StringDecoder;
import app.util.ToastUtils;

public class LockAppSearchActivity extends BaseActivity {
    private TextView cancelView;
    private AppAdapter adapter;
    private RecyclerView recyclerView;
    private List<AppInfo2> allApps;
    private List<AppInfo2> backupApps;
    private TextView countView;
    private List<AppInfo2> lockedApps;
    /**
     * Created once in onCreate and refilled in place by filterApps, so the adapter always holds
     * this same list instance.
     */
    private List<AppInfo2> filteredApps;

    /**
     * Called from the search field's text watcher on every edit, including the empty text set at
     * the end of onCreate, so it needs countView and adapter to exist.
     */
    private void filterApps(String keyword) {
        filteredApps.clear();
        for (AppInfo2 model : allApps) {
            // The match is a case-sensitive substring test: keyword "Map" keeps "Maps" but not
            // "maps", and an empty keyword keeps every app.
            if (model.label.contains(keyword)) {
                filteredApps.add(model);
            }
        }
        // The count is formatted from the string resource and shown even when it is zero.
        countView.setText(getString(R.string.find_apps_num, filteredApps.size()));
        countView.setVisibility(View.VISIBLE);
        // setApps calls notifyDataSetChanged, so the whole list redraws after each keystroke.
        adapter.setApps(filteredApps);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_app_search);
        filteredApps = new ArrayList<>();
        EditText etSearchView = findViewById(R.id.search_view);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        etSearchView.requestFocus();
        etSearchView.setFocusable(true);
        ((InputMethodManager) getSystemService(StringDecoder.decode(""))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Filtering and flag marking below work on these loaded models, so flags set here are the
        // ones the rows later read.
        allApps = AppManager.getInstance(getApplicationContext()).loadUserApps(getApplicationContext(), true);
        Set<String> lockedAppsSet = LockConfig.getLockedPackages(getApplicationContext());
        Set<String> exemptList = SuggestedLockApps.getPackages();
        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                searchApps(LockAppSearchActivity.this, editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        recyclerView = findViewById(R.id.rv_list);
        countView = findViewById(R.id.tv_find_apps_num);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AppAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setApps(filteredApps);
        // Marks each loaded app against the suggested set, the system flag and the locked set
        // before any row is bound.
        Iterator<AppInfo2> it = allApps.iterator();
        while (true) {
            if (!it.hasNext()) break;
            AppInfo2 model = it.next();
            Iterator<String> it2 = exemptList.iterator();
            while (true) {
                if (!it2.hasNext()) break;
                String exemptApp = it2.next();
                // There is no break here, so every suggested package is compared even after a
                // match; a duplicate only sets the same flag again.
                if (model.packageName.equals(exemptApp)) {
                    model.isSuggested = true;
                }
            }

            {
                // ApplicationInfo.FLAG_SYSTEM
                int flags = model.appInfo.flags;
                int mask = 0x1;
                // Only the lowest bit is tested: flags 0x5 gives 0x5 & 0x1 = 1, so the app counts
                // as system, while 0x4 gives 0.
                boolean condition = ((flags & mask) != 0);
                if (condition) {
                    model.isSystemApp = true;
                }
            }

            Iterator<String> it3 = lockedAppsSet.iterator();
            while (it3.hasNext()) {
                String lockedApp = it3.next();
                // The loop stops at the first matching locked package, since one match is enough
                // to set the flag.
                if (model.packageName.equals(lockedApp)) {
                    model.isLocked = true;
                    break;
                }
            }
        }

        // This must stay after countView and the adapter are set up, because the text change it
        // causes runs filterApps, which uses both; with "" every app is listed.
        CharSequence temp = "";
        etSearchView.setText(temp);
    }

    /**
     * Binds the current filtered list to rows and handles lock toggling per row.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        public List<AppInfo2> apps;

        @Override
        public void onBindViewHolder(@NonNull @NotNull AppViewHolder viewHolder, final int position) {
            // The model and position are captured for the click listener below, so the toggle acts
            // on the app bound to this row.
            final AppInfo2 model = apps.get(position);
            AppViewHolder.getIconView(viewHolder).setImageDrawable(model.icon);
            AppViewHolder.getNameView(viewHolder).setText(model.label);
            // The system tag text is picked by isSystemApp, one decoded string for each case.
            AppViewHolder.getSystemTagView(viewHolder).setText(model.isSystemApp ? StringDecoder.decode("") : StringDecoder.decode(""));
            if (model.isLocked) {
                AppViewHolder.getLockView(viewHolder).setImageResource(R.drawable.icon_lock_app);
            } else {
                AppViewHolder.getLockView(viewHolder).setImageResource(R.drawable.icon_unlock_app);
            }
            // A fresh listener replaces the old one on every bind, so a recycled holder never acts
            // on an earlier app.
            AppViewHolder.getLockView(viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.isLocked) {
                        model.isLocked = false;
                        // The stored lock list is updated together with the in-memory flag, so the
                        // list and LockConfig agree after the tap.
                        LockConfig.unlockApp(getApplicationContext(), model.packageName);
                        ToastUtils.show(model.label + StringDecoder.decode(""));
                    } else {
                        model.isLocked = true;
                        LockConfig.lockApp(getApplicationContext(), model.packageName);
                        ToastUtils.show(model.label + StringDecoder.decode(""));
                    }
                    // Only this row is rebound, which swaps its lock icon to match the new flag.
                    AppAdapter.this.notifyItemChanged(position);
                }
            });
            // Both branches set visibility because holders are reused; without the GONE branch a
            // recycled row would keep an old suggestion label.
            if (model.isSuggested) {
                AppViewHolder.getSuggestionView(viewHolder).setVisibility(View.VISIBLE);
            } else {
                AppViewHolder.getSuggestionView(viewHolder).setVisibility(View.GONE);
            }
        }

        @NonNull
        @NotNull
        @Override
        public AppViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_lock_app, viewGroup, false);
            return new AppViewHolder(view);
        }

        public void setApps(List<AppInfo2> apps2) {
            this.apps = apps2;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // apps must be set before the first layout; onCreate does this with the empty filtered
            // list.
            return apps.size();
        }
    }

    /**
     * Looks up each row's views once at creation so binds avoid repeated findViewById calls.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final ImageView lockView;
        private final TextView suggestionView;
        private final TextView systemTagView;

        public AppViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.iv_app_icon);
            this.nameView = view.findViewById(R.id.tv_app_name);
            this.systemTagView = view.findViewById(R.id.tv_is_system_app);
            this.lockView = view.findViewById(R.id.iv_lock);
            this.suggestionView = view.findViewById(R.id.tv_suggestion);
        }

        public static ImageView getIconView(AppViewHolder appViewHolder2) {
            return appViewHolder2.iconView;
        }

        public static TextView getNameView(AppViewHolder appViewHolder2) {
            return appViewHolder2.nameView;
        }

        public static TextView getSystemTagView(AppViewHolder appViewHolder2) {
            return appViewHolder2.systemTagView;
        }

        public static ImageView getLockView(AppViewHolder appViewHolder2) {
            return appViewHolder2.lockView;
        }

        public static TextView getSuggestionView(AppViewHolder appViewHolder2) {
            return appViewHolder2.suggestionView;
        }
    }

    /**
     * Static entry used by the anonymous text watcher to reach the private filterApps.
     */
    public static void searchApps(LockAppSearchActivity self, String keyword) {
        self.filterApps(keyword);
    }
}

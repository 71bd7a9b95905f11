/*
 * Loads every stored clean-history entry into a shared static list on a background thread at
 * startup, then fills in each entry's localized category name. The main thread neither runs nor
 * waits for this work, so readers of cacheList can see it empty or only partly named.
 */
package com.app.booster.app;

import android.content.Context;

import com.app.booster.db.AppDatabase;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.AppStartup;
import app.util.CleanCategoryResources;
import app.util.HistoryEntry;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.util.StringDecoder;

public class QuickCleanDataStartup extends AppStartup<String> {
    /**
     * Copy-on-write lets other threads iterate over a snapshot while entries are appended here.
     */
    public static final CopyOnWriteArrayList<HistoryEntry> cacheList = new CopyOnWriteArrayList<>();

    @Nullable
    @Override
    public String create(@NonNull Context context) {
        List<HistoryEntry> allEntries =
                AppDatabase.getDatabase().getCleanCacheDao().getAll();
        // Entries are published before their names are set in the loop below.
        cacheList.addAll(allEntries);
        Map<String, String> nameMap = CleanCategoryResources.getLocalizedTitleMap();

        // 为缓存中的每一项设置本地化名称
        for (HistoryEntry realInfo : cacheList) {
            // Fallback name used when the category has no entry in the localized map.
            String categoryName = StringDecoder.decode("");
            if (nameMap.containsKey(realInfo.getCategory())) {
                categoryName = nameMap.get(realInfo.getCategory());
            }

            realInfo.setCategoryName(categoryName);
        }
        return null;
    }

    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    @Override
    public boolean waitOnMainThread() {
        return false;
    }
}

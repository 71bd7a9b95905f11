package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group of the junk list (app memory, app trash, system, apk, ad, residual): the items of
 * its categories from a scan result.
 */
public abstract class JunkGroup {
    private final List<JunkItem> items = new ArrayList<>();

    /** String resource of the group title. */
    public abstract int getTitleRes();

    /** The categories this group shows. */
    protected abstract FileCategory[] getCategories();

    public void load(Map<FileCategory, List<JunkItem>> entries) {
        items.clear();
        for (FileCategory category : getCategories()) {
            List<JunkItem> list = entries.get(category);
            if (list != null) {
                items.addAll(list);
            }
        }
    }

    public boolean hasJunk() {
        return !items.isEmpty();
    }

    public List<JunkItem> getItems() {
        return items;
    }

    public long getSize() {
        long size = 0;
        for (JunkItem item : items) {
            size += item.size;
        }
        return size;
    }
}

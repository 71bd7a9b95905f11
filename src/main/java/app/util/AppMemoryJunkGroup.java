/*
 * Fills a junk group with only the scan's APP_MEM items, titled as app memory.
 */
package app.util;

import com.app.booster.R;

/** Running apps that hold memory. */
public class AppMemoryJunkGroup extends JunkGroup {
    @Override
    public int getTitleRes() {
        return R.string.junk_group_app_memory;
    }

    @Override
    protected FileCategory[] getCategories() {
        // With one category, load leaves the group empty when the scan has no APP_MEM list.
        return new FileCategory[]{FileCategory.APP_MEM};
    }
}

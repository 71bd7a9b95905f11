/*
 * Lists the cache folders of installed apps as one junk group, titled by a string resource and
 * covering only APP_TRASH_FILE.
 */
package app.util;

import com.app.booster.R;

/** Cache folders of installed apps. */
public class AppTrashJunkGroup extends JunkGroup {
    @Override
    public int getTitleRes() {
        return R.string.junk_group_app_trash;
    }

    @Override
    protected FileCategory[] getCategories() {
        return new FileCategory[]{FileCategory.APP_TRASH_FILE};
    }
}

/*
 * Gives a JunkGroup its title string and its four file categories. A new array is built on every
 * getCategories call.
 */
package app.util;

import com.app.booster.R;

/** Thumbnails, temporary files, logs and empty folders. */
public class SystemJunkGroup extends JunkGroup {
    @Override
    public int getTitleRes() {
        return R.string.junk_group_system;
    }

    @Override
    protected FileCategory[] getCategories() {
        return new FileCategory[]{FileCategory.THUMBNAIL, FileCategory.TEMP_FILE, FileCategory.LOG_FILE, FileCategory.EMPTY_FOLDER};
    }
}

/*
 * Junk group limited to the APK_FILE category and titled by junk_group_apk.
 */
package app.util;

import com.app.booster.R;

/** Package files (apk) left in storage. */
public class ApkJunkGroup extends JunkGroup {
    @Override
    public int getTitleRes() {
        return R.string.junk_group_apk;
    }

    @Override
    protected FileCategory[] getCategories() {
        return new FileCategory[]{FileCategory.APK_FILE};
    }
}

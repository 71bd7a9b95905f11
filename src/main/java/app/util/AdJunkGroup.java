package app.util;

import com.app.booster.R;

/** Ad caches; the scan has no category for them yet, so the group stays empty and hidden. */
public class AdJunkGroup extends JunkGroup {
    @Override
    public int getTitleRes() {
        return R.string.junk_group_ad;
    }

    @Override
    protected FileCategory[] getCategories() {
        return new FileCategory[0];
    }
}

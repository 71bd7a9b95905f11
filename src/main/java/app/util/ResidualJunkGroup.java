package app.util;

import com.app.booster.R;

/** Folders left by apps that were removed. */
public class ResidualJunkGroup extends JunkGroup {
    @Override
    public int getTitleRes() {
        return R.string.junk_group_residual;
    }

    @Override
    protected FileCategory[] getCategories() {
        return new FileCategory[]{FileCategory.UNINSTALLED_APP};
    }
}

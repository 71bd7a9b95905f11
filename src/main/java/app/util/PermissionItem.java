package app.util;

/**
 * One line of the permission-repair list: what it fixes, its icon and whether it is fixed.
 */
public class PermissionItem {
    private final String key;
    private final String title;
    private boolean fixed;
    private final int iconRes;

    public PermissionItem(String key, String title, boolean fixed, int iconRes) {
        this.key = key;
        this.title = title;
        this.fixed = fixed;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getIconRes() {
        return iconRes;
    }
}

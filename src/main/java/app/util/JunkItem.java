package app.util;

/**
 * One entry of a junk group: a file, folder or app found by the scan.
 */
public class JunkItem {
    public FileCategory category;
    public String path;
    public String name;
    public String packageName;
    public long size;
    public int count;
    public boolean isFolder;
    public boolean checked = true;
    public boolean selected;
    public boolean selectable = true;
    public boolean removable = true;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        if (name != null) {
            return name;
        }
        return path == null ? "" : new java.io.File(path).getName();
    }
}

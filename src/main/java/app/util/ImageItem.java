/*
 * Serializable value class for one image, shared by the grids, the pager and the groups. The three
 * constructors fill different subsets of fields and leave the rest at Java defaults; after
 * construction only the checked and selected flags and the public position can change.
 */
package app.util;

import java.io.Serializable;

/**
 * One image on storage: the MediaStore id (0 when unknown), its file, size and the two ticks
 * the screens keep (checked = marked for delete/restore, selected = kept or chosen).
 */
public class ImageItem implements Serializable {
    private long id;
    private String path;
    private String name;
    private long size;
    private long lastModified;
    private boolean checked;
    private boolean selected;
    private int width;
    private int height;
    /**
     * Set only by the first constructor; the other two leave it at 0.
     */
    public int position;

    /**
     * Leaves size, dates, dimensions and both flags at their defaults.
     */
    public ImageItem(String path, String name, int position) {
        this.path = path;
        this.name = name;
        this.position = position;
    }

    public ImageItem(String name, String path, long size, long lastModified, boolean selected, int width, int height) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
        this.selected = selected;
        this.width = width;
        this.height = height;
    }

    /**
     * Takes the name from the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg", and
     * leaves both flags false and the dimensions 0.
     */
    public ImageItem(long id, String path, long size, long lastModified) {
        this(new java.io.File(path).getName(), path, size, lastModified, false, 0, 0);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

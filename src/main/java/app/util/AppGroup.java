/*
 * Mutable bean grouping AppItem entries under one package with that app's label and icon.
 */
package app.util;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept notifications of one app.
 */
public class AppGroup {
    private String packageName;
    private String label;
    private Drawable icon;
    /**
     * Starts as an empty list, so getItems is non-null until setItems replaces it. getItems
     * returns this live list, so changes made through it alter the group itself.
     */
    private List<AppItem> items = new ArrayList<>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<AppItem> getItems() {
        return items;
    }

    public void setItems(List<AppItem> items) {
        this.items = items;
    }
}

package app.util;

/**
 * Told when a tab of the bottom bar is selected.
 */
public interface TabSelectedListener {
    void onTabSelected(int position);
}

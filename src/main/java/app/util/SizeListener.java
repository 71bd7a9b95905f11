/*
 * Callback that receives a new width and height.
 */
package app.util;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}

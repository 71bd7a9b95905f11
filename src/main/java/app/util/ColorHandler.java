/*
 * Maps a junk size in bytes to a header colour and passes each change to a listener on the main
 * thread. getColor only reads the thresholds, while update also remembers the last colour and
 * posts a message only when the colour differs. handleMessage then calls the listener on the main
 * looper, whatever thread called update.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Picks the header colour for a junk size (green, orange, red) and tells the listener on
 * the main thread when it changes.
 */
public class ColorHandler extends Handler {
    /**
     * One mebibyte in bytes; the long literal keeps the 500 MB product out of int overflow.
     */
    private static final long MB = 1024L * 1024L;

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }

    private final OnColorChangeListener listener;
    private int lastColor;

    public ColorHandler(OnColorChangeListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * Thresholds are exclusive upper bounds, so 120 MB (below 200 MB) returns the second colour
     * and exactly 500 MB falls through to the last.
     */
    public int getColor(long size) {
        if (size < 50 * MB) {
            return 0xFF07B856;
        } else if (size < 200 * MB) {
            return 0xFFFF9E30;
        } else if (size < 500 * MB) {
            return 0xFFFC7734;
        }
        return 0xFFF43A19;
    }

    public void update(long size) {
        int color = getColor(size);
        // lastColor starts at 0, and no colour getColor returns is 0, so the first update always
        // posts.
        if (color != lastColor) {
            lastColor = color;
            // The colour goes in arg1, which handleMessage reads.
            obtainMessage(0, color, 0).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.onColorChanged(msg.arg1);
        }
    }
}

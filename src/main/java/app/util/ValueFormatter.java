/*
 * Formats a float as a non-null string and declares three state constants.
 */
package app.util;

import androidx.annotation.NonNull;

public interface ValueFormatter {
    int STATE_ACTIVE = 1;
    int STATE_DONE = 2;
    int STATE_IDLE = 0;

    @NonNull
    String format(float value);
}

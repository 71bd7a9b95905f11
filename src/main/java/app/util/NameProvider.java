/*
 * Supplies an array of names derived from an application Context.
 */
package app.util;

import android.content.Context;

public interface NameProvider {
    String[] provideNames(Context appContext);
}

/*
 * Source-only annotation that groups the int constants naming a view's state.
 */
package app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A view's state. */
@Retention(RetentionPolicy.SOURCE)
public @interface ViewState {

    int NONE = -1;

    int STATE_DEFAULT = 0;

    int STATE_FIRST = 1;

    int STATE_SECOND = 2;

}

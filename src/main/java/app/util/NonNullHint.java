package app.util;

import java.lang.annotation.Documented;

/** Marks a value that is never null. */
@Documented
public @interface NonNullHint {
}

package app.util;

import java.lang.annotation.Documented;

/** Marks a parameter that is never null. */
@Documented
public @interface NonNullParam {
}

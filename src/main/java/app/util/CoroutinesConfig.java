package app.util;

import org.jetbrains.annotations.NotNull;

public final class CoroutinesConfig {

    /** Name of the property that sets the IO parallelism of kotlinx.coroutines. */
    @NotNull
    public static final String IO_PARALLELISM_PROPERTY_NAME = "kotlinx.coroutines.io.parallelism";
}

package app.util;

/**
 * Where a function screen was opened from
 */
public enum FunctionEntry {
    OUTER_FUNC
}

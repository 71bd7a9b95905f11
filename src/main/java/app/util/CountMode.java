/*
 * Enum with two constants, COUNT and COUNT_BACK, and no fields or methods.
 */
package app.util;

public enum CountMode {
    COUNT,
    COUNT_BACK,
}

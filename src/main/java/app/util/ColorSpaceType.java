/*
 * Names the two color spaces a value of this type can hold.
 */
package app.util;

public enum ColorSpaceType {
    SRGB,
    DISPLAY_P3,
}

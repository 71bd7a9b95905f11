// Stands in for the unknown annotation on app.util.KeepMarker (origin not identifiable).
package app.util;

public @interface MarkerAnnotation {
}

/*
 * Empty marker interface carrying the MarkerAnnotation annotation.
 */
package app.util;

@MarkerAnnotation
public interface KeepMarker {

}

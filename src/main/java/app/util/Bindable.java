/*
 * Marker interface with no methods, parameterized by a BindModel subtype.
 */
package app.util;

public interface Bindable<T extends BindModel> {
}

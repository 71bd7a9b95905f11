/*
 * Joins BaseListener and ExtraListener into one type, adding no methods.
 */
package app.util;

public interface CombinedListener extends BaseListener, ExtraListener {
}

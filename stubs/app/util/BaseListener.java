// Stands in for the unknown base listener that app.util.CombinedListener joins (origin not identifiable).
package app.util;

public interface BaseListener {
}

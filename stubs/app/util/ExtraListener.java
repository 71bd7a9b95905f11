// Stands in for the unknown second listener that app.util.CombinedListener joins (origin not identifiable).
package app.util;

public interface ExtraListener {
}

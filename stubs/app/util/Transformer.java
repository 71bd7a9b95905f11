// Stands in for the unknown transformer type app.util.StringTransformer extends (origin not identifiable).
package app.util;

public interface Transformer {
}

// Stands in for the unknown exception app.util.StringTransformer throws (origin not identifiable).
package app.util;

public class TransformException extends Exception {
}

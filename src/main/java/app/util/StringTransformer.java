/*
 * Transformer that maps one string to another and may throw TransformException.
 */
package app.util;

public interface StringTransformer extends Transformer {
    String transform(String input) throws TransformException;
}

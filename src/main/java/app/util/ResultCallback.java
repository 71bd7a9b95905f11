package app.util;

/**
 * Decides which rows a query keeps.
 */
public interface ResultCallback<T> {
    boolean accept(T item);
}

/*
 * Supplies a value of type T on demand through call().
 */
package app.util;

/**
 * 延迟提供一个值（广告模板、开关条件等）
 */
public interface BoolSupplier<T> {
    T call();
}

/*
 * Holds one replaceable reference, which set(null) clears; it does no synchronization.
 */
package app.util;

/**
 * 可替换、可清空的回调引用
 */
public class CallbackHolder<T> {
    private T value;

    public CallbackHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}

/*
 * A BoolSupplier whose call() always returns the boolean fixed at construction.
 */
package app.util;

/**
 * 返回固定布尔值的 BoolSupplier（远程配置里的开关）
 */
public class BoolSuppliers implements BoolSupplier<Boolean> {
    private final boolean value;

    public BoolSuppliers(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean call() {
        return value;
    }
}

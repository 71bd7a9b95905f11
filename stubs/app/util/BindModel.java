// Stands in for the unknown model type app.util.Bindable binds (origin not identifiable; nothing uses it).
package app.util;

public interface BindModel {
}

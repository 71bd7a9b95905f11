// Stands in for the unknown data type app.util.ViewProvider binds (origin not identifiable).
package app.util;

public class BindData {
}

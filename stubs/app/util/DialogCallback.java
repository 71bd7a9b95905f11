// Stands in for the unknown callback of app.util.DialogUtil (a private SDK dialog helper, origin not identifiable).
package app.util;

public interface DialogCallback {
}

// Stands in for the unknown provider base app.util.ViewProvider extends (origin not identifiable).
package app.util;

public abstract class ProviderBase {
}

package app.util;

/**
 * Other name of {@link AppContextHolder} (used by PackageRule).
 */
public class ContextHolder extends AppContextHolder {
}

package app.util;

/**
 * Prepares what the rule database needs before it opens (its settings).
 */
public class AppInitializer {
    public static void initialize() {
        Preferences.prefs();
    }
}

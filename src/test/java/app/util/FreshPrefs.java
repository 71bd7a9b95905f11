package app.util;

import android.content.SharedPreferences;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Test rule: the app's settings store is empty when a test starts and when it ends. PrefsStore2 and
 * AppSettings2 keep the store of the first application of the test run in static fields, and all
 * their keys are one empty hidden string, so a value left by one test breaks reads in the next.
 */
public class FreshPrefs extends ExternalResource {

    @Override
    protected void before() {
        clear(PrefsStore2.getInstance(), PrefsStore2.class, "prefs");
        clear(null, AppSettings2.class, "prefs");
        clear(null, AppSettings2.class, "secondaryPrefs");
    }

    @Override
    protected void after() {
        before();
    }

    private static void clear(Object owner, Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            ((SharedPreferences) f.get(owner)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Holds a fixed set of package names suggested for locking. getPackages hands out a fresh copy
 * each time, so callers can add or remove entries without changing the shared set.
 */
package app.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Apps worth locking (chat, photos, messages, mail, payments, settings): shown first and tagged. */
public class SuggestedLockApps {
    private static final Set<String> PACKAGES = new HashSet<>(Arrays.asList(
            "com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone", "com.whatsapp",
            "com.facebook.katana", "com.facebook.orca", "com.instagram.android", "org.telegram.messenger",
            "com.android.gallery3d", "com.google.android.apps.photos", "com.android.mms",
            "com.google.android.apps.messaging", "com.android.contacts", "com.google.android.gm",
            "com.android.settings", "com.android.vending"));

    public static Set<String> getPackages() {
        return new HashSet<>(PACKAGES);
    }
}

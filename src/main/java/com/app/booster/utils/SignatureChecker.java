/*
 * Derives a tag from the app's first signing certificate and caches it in PrefsStore2, uses that
 * tag to pick an id, and can end the app. A native library is loaded when the class initialises,
 * and the two native methods depend on it. getSignatureTag computes the checksum only when no tag
 * is cached yet.
 */
package com.app.booster.utils;

import android.content.pm.Signature;
import android.text.TextUtils;

import com.milavia.ad.sdk.FunAdSdk;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.util.ActivityUtils;
import app.util.AdFlags;
import app.util.AppConstants;
import app.util.AppListManager;
import app.util.PrefsStore2;
import app.util.StringDecoder;

public class SignatureChecker {
    private static final String BAI_DU_NEWS_ID_ONLINE = StringDecoder.decode("");

    private static final String BAI_DU_NEWS_ID_OFFLINE = StringDecoder.decode("");

    private static final String SIGNATURE_CHECKSUM_OPDAR = StringDecoder.decode("");

    private static final String SIGNATURE_CHECKSUM_OPDAD = StringDecoder.decode("");

    private static final String SIGNATURE_TAG_OPDAR = StringDecoder.decode("");
    private static final String SIGNATURE_TAG_OPDAD = StringDecoder.decode("");

    private static SignatureChecker sInstance;

    private static final String TAG = StringDecoder.decode("");

    static {
        // Runs once at class initialisation; if the library cannot be loaded, initialisation fails
        // and the singleton is unavailable.
        System.loadLibrary(StringDecoder.decode(""));
    }

    private SignatureChecker() {
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating
     * separate instances.
     */
    public static SignatureChecker getInstance() {
        if (sInstance == null) {
            synchronized (SignatureChecker.class) {
                if (sInstance == null) {
                    sInstance = new SignatureChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Activities are finished before the current process is killed; nothing after killProcess
     * runs.
     */
    public void doveFunOver() {
        ActivityUtils.finishAll();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void doveLoadFun() {
        ndkDoveLoadFun();
    }

    public String getBaiduId() {
        String adId;
        // The platform id is used only when the tag matches, AdFlags.enabled is set and the id is
        // non-empty; every other path returns the online constant.
        if (SIGNATURE_TAG_OPDAR.equalsIgnoreCase(getInstance().getSignatureTag()) && AdFlags.enabled) {
            if (!TextUtils.isEmpty(adId = FunAdSdk.getPlatformId(StringDecoder.decode(""))))
                return adId;
            return BAI_DU_NEWS_ID_ONLINE;
        }
        return BAI_DU_NEWS_ID_ONLINE;
    }

    public String getMD5Checksum() {
        try {
            Signature[] signature =
                    AppListManager.requireApp(AppConstants.appContext).getSignatures();
            String hexdigest = null;
            if (signature != null && signature.length > 0) {
                MessageDigest m = MessageDigest.getInstance(StringDecoder.decode(""));
                m.update(signature[0].toByteArray());
                // The digest is read as a signed number, made positive and written in base 36, so
                // leading zero bytes vanish and the length varies; for example a one-byte digest
                // 0xFF is -1, giving "1".
                hexdigest = new BigInteger(m.digest()).abs().toString(36);
            }
            // Null when there are no signatures or any step throws.
            return hexdigest;
        } catch (Exception e) {
            return null;
        }
    }

    public String getSignatureTag() {
        String tag = PrefsStore2.getInstance().getPageTitle();
        if (tag != null) {
            return tag;
        }

        // A null checksum leaves tag null and stores nothing, so the next call tries again.
        String checkSum = getMD5Checksum();

        if (checkSum != null) {
            if (SIGNATURE_CHECKSUM_OPDAR.equals(checkSum)) {
                tag = SIGNATURE_TAG_OPDAR;
            } else if (SIGNATURE_CHECKSUM_OPDAD.equals(checkSum)) {
                tag = SIGNATURE_TAG_OPDAD;
            } else {
                // Unknown signatures are tagged with the first five base-36 characters of the
                // checksum.
                tag = checkSum.substring(0, 5);
            }
            PrefsStore2.getInstance().setPageTitle(tag);
        }

        return tag;
    }

    private native void ndkDoveLoadFun();

    public native void abc();
}

package app.util;

/**
 * ExoPlayer's package-private CryptoUtil.getFNV64Hash: the 64-bit FNV-1 hash of a key.
 */
public final class CryptoUtils {

    public static long hash(String input) {
        if (input == null) {
            return 0;
        }
        long hash = 0;
        for (int i = 0; i < input.length(); i++) {
            hash ^= input.charAt(i);
            hash += (hash << 1) + (hash << 4) + (hash << 5) + (hash << 7) + (hash << 8) + (hash << 40);
        }
        return hash;
    }
}

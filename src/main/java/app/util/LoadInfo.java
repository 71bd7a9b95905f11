package app.util;

/**
 * How an ImageLoader image load ended.
 */
public class LoadInfo {
    public static final int OK = 200;

    public final int code;

    public LoadInfo(int code) {
        this.code = code;
    }
}

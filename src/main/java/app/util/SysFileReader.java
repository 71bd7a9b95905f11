package app.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads small system files (sysfs, /proc).
 */
public class SysFileReader {
    private static final SysFileReader INSTANCE = new SysFileReader();

    public static SysFileReader getInstance() {
        return INSTANCE;
    }

    /** The file's text up to (not including) the stop char, trimmed; null if it can't be read. */
    public String readUntil(String path, char stop) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (InputStream in = new FileInputStream(path)) {
            int c;
            while ((c = in.read()) != -1 && c != stop) {
                sb.append((char) c);
            }
        } catch (IOException e) {
            return null;
        }
        String text = sb.toString().trim();
        return text.isEmpty() ? null : text;
    }
}

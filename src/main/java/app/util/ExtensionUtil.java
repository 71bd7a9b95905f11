/*
 * Returns the text after the last dot, or null for a null name, no dot, a dot only in a directory
 * part, or a trailing dot.
 */
package app.util;

public class ExtensionUtil {
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        int slash = filename.lastIndexOf('/');
        // For example, "a.tar.gz" gives "gz", "dir.v2/file" gives null (dot before slash), and
        // ".bashrc" gives "bashrc".
        if (dot < 0 || dot < slash || dot == filename.length() - 1) {
            return null;
        }
        return filename.substring(dot + 1);
    }
}

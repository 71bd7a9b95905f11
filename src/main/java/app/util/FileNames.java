/*
 * Maps a file name to one of seven integer type codes by its extension, using ExtensionUtil for
 * the extension and falling back to TYPE_OTHER for anything unlisted.
 */
package app.util;

import java.util.Locale;

/**
 * File type of a name, from its extension.
 */
public class FileNames {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_DOC = 4;
    public static final int TYPE_ARCHIVE = 5;
    public static final int TYPE_APK = 6;

    public static int typeOf(String name) {
        String ext = ExtensionUtil.getExtension(name);
        // Covers names with no extension, a trailing dot, or a dot only in a folder name.
        if (ext == null) {
            return TYPE_OTHER;
        }
        // Lowercased so that "PHOTO.JPG" matches "jpg"; a fixed English locale keeps the case
        // mapping the same on every device language.
        ext = ext.toLowerCase(Locale.ENGLISH);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return TYPE_IMAGE;
            case "mp4": case "3gp": case "mkv": case "avi": case "mov": case "flv":
                return TYPE_VIDEO;
            case "mp3": case "wav": case "aac": case "amr": case "ogg": case "flac": case "m4a":
                return TYPE_AUDIO;
            case "txt": case "pdf": case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx":
                return TYPE_DOC;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return TYPE_ARCHIVE;
            case "apk":
                return TYPE_APK;
            default:
                return TYPE_OTHER;
        }
    }
}

package app.util;

/**
 * Junk categories found by the scan (also named JunkType / CleanTaskInfo by callers).
 */
public enum FileCategory {
    APP_MEM,
    APP_TRASH_FILE,
    THUMBNAIL,
    TEMP_FILE,
    LOG_FILE,
    EMPTY_FOLDER,
    UNINSTALLED_APP,
    APK_FILE,
    LARGE_FILE,
    IMAGE_FILE
}

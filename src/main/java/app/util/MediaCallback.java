/*
 * Receives a media scan's progress, its total size, the folders found, or that nothing was found.
 */
package app.util;

import java.util.List;

public interface MediaCallback {
    void onProgress(int row, int total, String path);

    void onTotalSize(long totalSize);

    void onFoldersLoaded(List<MediaFolder> folders);

    void onEmpty();
}

/*
 * Builds a folder view of the device's images from MediaStore and deletes media rows by id.
 * getInstance stores the ContentResolver that the queries and deletes use, so it must run first.
 * loadFolders then refills the shared thumbnailPaths map, walks the image table grouping rows into
 * MediaFolder entries by folder id, and reports progress, sorted folders and total size to the
 * MediaCallback. Each delete method builds its selection from a decoded prefix, the comma-joined
 * ids of one item type, and a decoded suffix.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaIndex {
    private static MediaIndex instance = null;
    /**
     * Static and overwritten by each getInstance call, so every user shares the resolver passed
     * last.
     */
    public static ContentResolver contentResolver;
    private static final String volumeName = StringDecoder.decode("");
    private static final String secondaryKey = StringDecoder.decode("");
    // Folders holding more files come first; folders without a file list go last
    public static final Comparator<MediaFolder> folderOrder = new Comparator<MediaFolder>() {
        // Null arguments compare equal. With 5 and 3 files this returns -1, so the 5-file folder
        // sorts first; equal sizes give 0, and Collections.sort keeps such folders in their prior
        // order.
        public int compare(MediaFolder o1, MediaFolder o2) {
            if( (o1 == null) || (o2 == null) )
                return 0;

            if(o1.files == null)
                return 1;

            if(o2.files == null)
                return 0;

            if(o1.files.size() == o2.files.size())
                return 0;
            else if(o1.files.size() < o2.files.size())
                return 1;

            return -1;
        }
    };
    /**
     * Thumbnail path keyed by image id in decimal string form, cleared and refilled by loadFolders
     * before any image row is read.
     */
    public HashMap<String, String> thumbnailPaths = new HashMap<>();
    public List<HashMap<String, String>> thumbnailRows = new ArrayList<>();
    /**
     * Folders keyed by the folder id column, cleared at the start of each loadFolders.
     */
    public HashMap<String, MediaFolder> folders = new HashMap<>();
    /**
     * Becomes true after the row loop finishes, and nothing in this class sets it back to false.
     */
    public boolean loaded = false;

    private MediaIndex() {
    }

    /**
     * Copies the map values into a list, sorts each folder's files by their natural order, and
     * orders the folders with folderOrder. It then moves the folder whose name equals a decoded
     * constant to index 0; if several match, the last one met in map iteration wins. The callback
     * receives the list even when it is empty.
     */
    private void publishFolders(MediaCallback callback) {
        List<MediaFolder> sortedDirs = new ArrayList<>();
        for(Map.Entry<String, MediaFolder> each:folders.entrySet()) {
            sortedDirs.add(each.getValue());
        }
        MediaFolder pinnedFolder = null;
        if(sortedDirs.size() > 0) {
            for (MediaFolder folder : sortedDirs) {
                if(folder == null)
                    continue;

                if(StringDecoder.decode("").equals(folder.name)) {
                    pinnedFolder = folder;
                }
                Collections.sort(folder.files);
            }

            Collections.sort(sortedDirs, folderOrder);

            // The pinned folder is always listed first
            if(pinnedFolder != null) {
                // Removing the folder from its sorted slot first keeps the insert at 0 from
                // listing it twice.
                sortedDirs.remove(pinnedFolder);
                sortedDirs.add(0, pinnedFolder);
            }
        }

        callback.onFoldersLoaded(sortedDirs);
    }

    /**
     * Reads each row of the cursor into a string map under decoded keys and appends it to
     * thumbnailRows, and an empty cursor adds nothing. Integer columns become decimal strings, so
     * 42 is stored as "42".
     */
    private void readThumbnailRows(Cursor row) {
        if(row.moveToFirst()) {
            int idIdx = row.getColumnIndex(StringDecoder.decode(""));
            int imageIdIdx = row.getColumnIndex(StringDecoder.decode(""));
            int videoIdIdx = row.getColumnIndex(StringDecoder.decode(""));
            int groupIdIdx = row.getColumnIndex(StringDecoder.decode(""));
            int pathIdx = row.getColumnIndex(StringDecoder.decode(""));
            int kindIdx = row.getColumnIndex(StringDecoder.decode(""));
            do {
                int id = row.getInt(idIdx);
                String imageId = row.getString(imageIdIdx);
                String videoId = row.getString(videoIdIdx);
                String groupId = row.getString(groupIdIdx);
                String path = row.getString(pathIdx);
                int kind =  row.getInt(kindIdx);
                HashMap<String, String> values = new HashMap<>();
                values.put(StringDecoder.decode(""), id + "");
                values.put(StringDecoder.decode(""), imageId);
                values.put(StringDecoder.decode(""), videoId);
                values.put(StringDecoder.decode(""), groupId);
                values.put(StringDecoder.decode(""), path);
                values.put(StringDecoder.decode(""), kind + "");

                thumbnailRows.add(values);
            } while(row.moveToNext());
        }
    }

    /**
     * Creates the single instance on the first call; later calls return the same object but still
     * replace the shared resolver.
     */
    public synchronized  static MediaIndex getInstance(ContentResolver contentResolver) {
        if(instance == null)
            instance = new MediaIndex();

        MediaIndex.contentResolver = contentResolver;

        return instance;
    }

    /**
     * Fills thumbnailPaths from the image thumbnail table. Any exception, including one from a
     * null cursor reaching readThumbnailPaths, is swallowed, so loading goes on with whatever
     * paths were stored.
     */
    private void queryThumbnails() {
        Cursor cursor = null;
        try {
            final String [] fileFields =
                    {
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                    };
            cursor = MediaIndex.contentResolver.query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    fileFields,
                    null,
                    null,
                    null);

            readThumbnailPaths(cursor);
        } catch(Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Maps each thumbnail's image id to its path, and a later row with the same image id
     * overwrites the earlier one. The id is read as an int and stored in decimal form, so it
     * matches the string ids read in loadFolders.
     */
    private void readThumbnailPaths(Cursor row) {
        if(row.moveToFirst()) {
            int idIdx = row.getColumnIndex(StringDecoder.decode(""));
            int imageIdIdx = row.getColumnIndex(StringDecoder.decode(""));
            int pathIdx = row.getColumnIndex(StringDecoder.decode(""));
            do {
                int id = row.getInt(idIdx);
                int imageId = row.getInt(imageIdIdx);
                String path = row.getString(pathIdx);

                thumbnailPaths.put(imageId + "", path);
            } while(row.moveToNext());
        }
    }


    /**
     * Rebuilds folders and thumbnailPaths from MediaStore and reports through the callback. It
     * calls onEmpty when the image query has no rows or anything throws; otherwise it sends
     * onProgress for each kept row, then the sorted folders, then onTotalSize. A null cursor
     * returns with no callback, and a true cancelled returns before the first row is handled.
     */
    public void loadFolders(boolean cancelled, MediaCallback callback) {
        if(folders != null)
            folders.clear();

        if(thumbnailPaths != null)
            thumbnailPaths.clear();

        // Thumbnails must be read first because each image row below looks up its thumbnail path
        // in this map.
        queryThumbnails();

        Cursor cursor = null;
        try
        {
            final String [] fileFields =
                    {
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                    };

            String order = StringDecoder.decode("");

            cursor = MediaIndex.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    fileFields,
                    null,
                    null,
                    order);

            if (cursor == null)
                return;

            int dataCount = cursor.getCount();

            if (dataCount == 0) {
                callback.onEmpty();
                return;
            }

            int row = 0;
            long totalSize = 0;
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow raises IllegalArgumentException for an absent column, and
                // the catch below turns that into onEmpty.
                int idColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int pathColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int displayNameColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int albumColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int sizeColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int bucketNameColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int bucketIdColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int bucketDisplayNameColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int dateAddedColumnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));

                do {
                    if (cancelled) {
                        return;
                    }

                    String imageId = cursor.getString(idColumnIndex);
                    String displayName = cursor.getString(displayNameColumnIndex);
                    // bucketName holds the value of the path column and serves as the file path
                    // from here on.
                    String bucketName = cursor.getString(pathColumnIndex);
                    String album = cursor.getString(albumColumnIndex);
                    long length = cursor.getLong(sizeColumnIndex);
                    String folderName = cursor.getString(bucketNameColumnIndex);
                    String folderId = cursor.getString(bucketIdColumnIndex);
                    String bucketDisplayName = cursor.getString(bucketDisplayNameColumnIndex);
                    long dateTaken = cursor.getLong(dateAddedColumnIndex);

                    // Entries whose file no longer exists on disk are skipped
                    File file = new File(bucketName);
                    if (!file.exists())
                        continue;

                    // Only rows whose file exists count toward totalSize, the folder totals and
                    // the progress counter.
                    totalSize += length;

                    if (TextUtils.isEmpty(folderName))
                        folderName = "";

                    // A folder is created the first time its id appears and is reused for every
                    // later row with that id.
                    MediaFolder mediaFolder = folders.get(folderId);
                    if(mediaFolder == null) {
                        mediaFolder = new MediaFolder();
                        mediaFolder.folderId = folderId;
                        folders.put(folderId, mediaFolder);
                        mediaFolder.category = FileCategory.IMAGE_FILE;
                        mediaFolder.files = new ArrayList<>();
                        mediaFolder.name = folderName;
                    }

                    mediaFolder.count++;
                    mediaFolder.size += length;
                    mediaFolder.checked = false;
                    mediaFolder.selected = false;
                    MediaFile mediaFile =new MediaFile();
                    mediaFile.size=length;
                    mediaFile.id=imageId;
                    mediaFile.path=bucketName;
                    mediaFile.checked=false;
                    mediaFile.selected=false;
                    mediaFile.thumbnailPath = thumbnailPaths.get(imageId);
                    mediaFile.dateTaken = dateTaken;
                    mediaFolder.files.add(mediaFile);

                    // row counts kept rows only, while dataCount counts every row: 10 rows with 2
                    // missing files report indices 0 through 7 against a total of 10.
                    callback.onProgress(row++, dataCount, bucketName);
                } while (cursor.moveToNext());
            }

            loaded = true;
            if (cancelled)
                return;

            publishFolders(callback);

            callback.onTotalSize(totalSize);
        }
        catch(Exception e)
        {
            // Any failure after the query, including one thrown by a callback, is reported as
            // onEmpty, even after progress has been reported.
            callback.onEmpty();
        }
        finally
        {
            if( cursor!= null )cursor.close();
        }
    }

    /**
     * The annotation suppresses lint's API-level check for the MediaStore.Files call below.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void deleteAudioItems(List<MediaItem> items) {
        if(contentResolver == null || items == null || items.isEmpty())
            return;

        int count = items.size();

        String prefix = StringDecoder.decode("");
        StringBuilder builder = new StringBuilder(count);
        builder.append(prefix);
        for(int i = 0; i < count; i++) {
            MediaItem item = items.get(i);
            if(item instanceof AudioItem) {
                // A comma goes before every id except the first, which is detected by the builder
                // having grown past the prefix; AudioItems with ids 5 and 9 give prefix + "5,9" +
                // suffix.
                if(builder.length() > prefix.length())
                    builder.append(',');
                builder.append(((AudioItem)item).mediaId);
            }
        }
        // When the list holds no AudioItem, the selection is only the prefix and suffix, and it is
        // still passed to delete.
        builder.append(StringDecoder.decode(""));
        try {
            // Audio rows are deleted through the files table of the decoded volume, not through an
            // audio-specific URI.
            Uri mUri = MediaStore.Files.getContentUri(volumeName);
            contentResolver.delete(mUri, builder.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same selection scheme as deleteAudioItems, applied to the id field of MediaFile items
     * against the image table. A null or empty list returns early, and failures are discarded
     * without output.
     */
    public void deleteImages(List<MediaItem> files) {
        if(contentResolver == null)
            return;

        int count = files == null ? 0 : files.size();
        if(count == 0)
            return;

        String prefix = StringDecoder.decode("");
        StringBuilder builder = new StringBuilder(count);
        builder.append(prefix);
        for(int i = 0; i < count; i++) {
            MediaItem item = files.get(i);
            if(item instanceof MediaFile) {
                if(builder.length() > prefix.length())
                    builder.append(',');
                builder.append((((MediaFile) item).id));
            }
        }
        builder.append(StringDecoder.decode(""));
        try {
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, builder.toString(), null);
        }
        catch(Exception e) {
        }
    }

    /**
     * Same selection scheme, applied to VideoItem entries against the video table; failures are
     * printed, not rethrown.
     */
    public void deleteVideos(List<MediaItem> files) {
        if(contentResolver == null)
            return;

        int count = files == null ? 0 : files.size();
        if(count == 0)
            return;

        String prefix = StringDecoder.decode("");
        StringBuilder builder = new StringBuilder(count);
        builder.append(prefix);
        for(int i = 0; i < count; i++) {
            MediaItem item = files.get(i);
            if(item instanceof VideoItem) {
                if(builder.length() > prefix.length())
                    builder.append(',');
                builder.append(((VideoItem)item).id);
            }
        }
        builder.append(StringDecoder.decode(""));
        try {
            contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, builder.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload(boolean canceled, MediaCallback callback) {
        loadFolders(canceled, callback);
    }
}

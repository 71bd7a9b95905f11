/*
 * Finds reclaimable files of one category chosen at construction and streams each one as a
 * MediaItem to the job's sink, while reporting progress and per-category byte totals. The
 * constructor picks the strategy for that category: ScanRule objects for a recursive walk of the
 * root folders, or MediaStore queries, which scanAll prefers on Honeycomb and later; thumbnails
 * are found by probing fixed folders under each root. Every scan path ends in a create method,
 * which adds the item's size to sizeByCategory and passes the item to the sink unless the job was
 * cancelled. During the walk, currentPath and depth are shared state that the rules read through
 * static accessors, so both must be set before a rule runs. scan() is the entry point and sets the
 * running flag around the whole pass.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileScanner extends ScanJob {
	
	/**
	 * Threshold for LargeFileRule: 10 * 1024 * 1024 = 10,485,760 bytes, and a file of exactly that
	 * size still counts as large.
	 */
	public final static long LARGE_FILE_SIZE = 10 * 1024 * 1024;	
	public final static int FIRST_LEVEL = 1000000;
	private final static int SECOND_LEVEL = 1000003;
	private final static int THIRD_LEVEL = 1000003;
	private final static int ROOT_DEPTH = 1;
    public final static String mediaSelection =StringDecoder.decode("");
	public final static String volumeName =StringDecoder.decode("");
	
	private final static String cacheDirName =StringDecoder.decode("");
	
	/**
	 * Paths relative to a root that are never reported as empty folders; callers compare them to
	 * the full path with equals, so a subfolder of one is not excluded.
	 */
	private final static String[] emptySkipPaths = {
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("")
	};
	
	private final static String[] thumbnailDirs = {
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("")
	};
	/**
	 * Folder prefixes relative to a root; any APK whose absolute path starts with root/prefix is
	 * skipped, including files in nested subfolders.
	 */
	public final static String[] apkSkipDirs = {
		StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("")
	};
	
	private final static String[] extraSkipNames = {
		StringDecoder.decode(""), StringDecoder.decode("")
	};
	
	/**
	 * Prefixes relative to a root under which temp files are not reported, both in TempFileRule
	 * and in scanTempFiles.
	 */
	private final static String[] tempSkipNames = {
		StringDecoder.decode("")
	};
	
	/**
	 * Categories to scan and report. The constructor adds its one category here, or none for
	 * THUMBNAIL, so this list holds at most one entry.
	 */
	private final ArrayList<FileCategory> categories = new ArrayList<FileCategory>();
	/**
	 * Running byte total per category. The create methods unbox get(...) before adding, so a
	 * category must be seeded here with 0 before any item of it is created.
	 */
	private final Map<FileCategory, Long> sizeByCategory = new HashMap<FileCategory, Long>();
	/**
	 * Non-null only for a THUMBNAIL scan; scanAll uses it to decide whether to probe the thumbnail
	 * folders.
	 */
	private FileCategory category = null;

	private final String[] extensions = {
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode("")
	};

	/**
	 * Roots to scan, taken from the request; the constructor rejects null or empty, so later loops
	 * can assume at least one root.
	 */
	private final String[] rootPaths;
	private final String externalRootLower;
	
	/**
	 * Rule applied to each plain file in the walk, or null when the category has no file rule.
	 */
	private final ScanRule rootRule;
	/**
	 * Rule applied to each directory in the walk; only set for EMPTY_FOLDER.
	 */
	private ScanRule folderRule;
	/**
	 * Root being walked right now; rules resolve their skip lists against it, so scanFileSystem
	 * sets it before descending into that root.
	 */
	private String currentPath;
	/**
	 * Depth of the entry being visited, where direct children of a root are ROOT_DEPTH (1);
	 * scanDirectory overwrites it on every call.
	 */
	private int depth;
	
	public interface FileVisitor {
		void visit(File file);
	}
	
	/**
	 * A matcher that turns a File into a MediaItem or returns null. Rules can be linked through a
	 * parent and children, and collect combines their results.
	 */
	public abstract class ScanRule
	{
		private List<ScanRule> children;
		private ScanRule parent;
		
		private ScanRule() {}
		
		public final void addChild(ScanRule rule) {
			if (children == null) {
				children = new ArrayList<ScanRule>();
			}
			
			children.add(rule);
		}
		
		/**
		 * Parent results come first, then this rule's match; if this rule matches, its children
		 * are not tried. Example: a LargeFileRule parent that matches a 12 MB file, plus a child
		 * rule that also matches, yields a list of two items. Returns null when nothing matched.
		 */
		public final List<MediaItem> collect(File file) {
			List<MediaItem> items = null;
			if (parent != null) {
				items = parent.collect(file);
			}
			
			MediaItem item = match(file);
			if (item != null) {
				if (items == null) {
					items = new ArrayList<MediaItem>(1);
				}
				items.add(item);
				
				return items;
			}
			
			if (children != null) {
				// only the first matching child contributes an item
				for (ScanRule child : children) {
					item = child.match(file);
					if (item != null) {
						if (items == null) {
							items = new ArrayList<MediaItem>(1);
						}
						items.add(item);
						break;
					}
				}
			}
			
			return items;
		}
		
		public final void setParent(ScanRule parent) {
			this.parent = parent;
		}
		
		public abstract MediaItem match(File file);
	}
	
	public final class EmptyFolderRule extends ScanRule 
	{
		private EmptyFolderRule() {}
		
		@Override
		public MediaItem match(File file) {
			// Only entries directly under a root qualify. Depth is read here, before scanDirectory
			// recurses, so it still holds this folder's level.
			if (getDepth(FileScanner.this) != ROOT_DEPTH) 
				return null;
			
			MediaItem item = null;
			String path = file.getAbsolutePath();
			String[] list = file.list();
			// list() returns null for an unreadable folder, and that case is treated as empty too.
			if (list == null || list.length == 0) {
				boolean ignore = false;
				for (String skipPath : emptySkipPaths) {
					if (path.equals( new File(getCurrentPath(FileScanner.this), skipPath).getAbsolutePath())) {
						ignore = true;
						break;
					}
				}
				
				if (!ignore) {
					item = emptyItemOf(FileScanner.this, path, file.length());
				}
			}
			
			return item;
		}
	}
	
	public final class ApkFileRule extends ScanRule
	{
		private ApkFileRule() {}
		
		@Override
		public MediaItem match(File file) {
			MediaItem item = null;
			String filename = file.getAbsolutePath();
			if (filename.endsWith(StringDecoder.decode(""))) {
				boolean ignore = false;
				for (String skipDir : apkSkipDirs) {
					// Skip folders are resolved against the root being walked, so the same list
					// applies under every root.
					if (filename.startsWith(new File(getCurrentPath(FileScanner.this), skipDir).getAbsolutePath())) {
						ignore = true;
						break;
					}
				}
				
				if (!ignore) {
					item = apkItemOf(FileScanner.this, file, filename);
				}
			}
			
			return item;
		}
	}
	
	public final class TempFileRule extends ScanRule 
	{
		private TempFileRule() {}
		
		@Override
		public MediaItem match(File file) {
			// The skip-prefix check runs before the name test, so a matching name inside a skipped
			// folder is never reported.
			for (String skipDir : getTempSkipNames()) {
				if (file.getAbsolutePath().startsWith(
						new File(getCurrentPath(FileScanner.this), skipDir).getAbsolutePath())) {
					return null;
				}
			}
			
			MediaItem item = null;
			String filename = file.getName();
			if (filename.endsWith(StringDecoder.decode("")) || StringDecoder.decode("").equals(filename)) {
				item = tempItemOf(FileScanner.this, file.getAbsolutePath(), file.length());
			}
			
			return item;
		}
	}
	
	public final class LogFileRule extends ScanRule 
	{
		private LogFileRule() {}
		
		@Override
		public MediaItem match(File file) {
			MediaItem item = null;
			String path = file.getAbsolutePath();
			// Matches on the full path's ending, so either of the two suffixes qualifies wherever
			// the file lives.
			if (path.endsWith(StringDecoder.decode("")) || path.endsWith(StringDecoder.decode(""))) {
				item = logItemOf(FileScanner.this, path, file.length());
			}
			
			return item;
		}
	}
	
	public final class LargeFileRule extends ScanRule 
	{
		private LargeFileRule() {}
		
		@Override
		public MediaItem match(File file) {
			long fileSize = file.length();
			MediaItem item = null;
			if (fileSize >= LARGE_FILE_SIZE) {
				// The -1 added time marks items found by the walk, which has no MediaStore
				// creation time to pass.
				item = largeItemOf(FileScanner.this, file, file.getAbsolutePath(), fileSize, -1);
			}
			
			return item;
		}
	}
	
	/**
	 * Builds the rule setup for exactly one category; any category not named in the chain below
	 * gets no rule, so only its zero total is reported.
	 */
	public FileScanner(Context context, ScanRequest req, FileCategory category) {
		super(context, req);

		rootPaths = req.getRootPaths();
		// Fails fast, since every scan path iterates rootPaths.
		if (rootPaths == null || rootPaths.length == 0) {
			throw new IllegalArgumentException(StringDecoder.decode(""));
		}
		
		List<ScanRule> rules = new ArrayList<ScanRule>();
		ScanRule largeRule = null;
		
		// Seeded even for THUMBNAIL, whose entry is then removed from categories only, so
		// addThumbnails can still unbox its total.
		sizeByCategory.put(category, 0L);
		categories.add(category);
		if (category == FileCategory.EMPTY_FOLDER) {
			folderRule = new EmptyFolderRule();
		} else if (category == FileCategory.THUMBNAIL) {
			this.category = category;
			categories.remove(category);
		} else if (category == FileCategory.APK_FILE) {
			rules.add(new ApkFileRule());
		} else if (category == FileCategory.TEMP_FILE) {
			rules.add(new TempFileRule());
		} else if (category == FileCategory.LOG_FILE) {
			rules.add(new LogFileRule());
		} else if (category == FileCategory.LARGE_FILE) {
			largeRule = new LargeFileRule();
		}
				
		// The first rule becomes the root and any further rules become its children; with one rule
		// per category, the list holds at most one entry here.
		ScanRule rule = null;
		if (!rules.isEmpty()) {
			rule = rules.get(0);
			for (int i=1; i<rules.size(); ++i) {
				rule.addChild(rules.get(i));
			}
		}
		// LargeFileRule goes above the other rule as its parent, so collect reports a large file
		// before that rule's own match.
		if (largeRule != null) {
			if (rule == null) {
				rule = largeRule;
			} else {
				rule.setParent(largeRule);
			}
		}
		rootRule = rule;
		
		if (StringDecoder.decode("").equals(Environment.getExternalStorageState())) {
			externalRootLower = (Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode("")).toLowerCase();
		} else {
			externalRootLower = null;
		}
	}
	
	@SuppressLint("NewApi")
    private void scanApk(final int level) {
	    Cursor cursor = null;
	    try {
	    	cursor = BoostApplication.getInstance().getContentResolver().query(
	    			MediaStore.Files.getContentUri(FileScanner.volumeName), 
	    			new String[]{StringDecoder.decode("")}, mediaSelection, new String[]{StringDecoder.decode("")}, null);
	    	
	    	if (cursor == null) return;
	    		
			// An empty result still reports the whole level, so the progress bar for this step
			// completes.
			int total = cursor.getCount();
		    if (total == 0) {
		    	progress.reportProgress(level, null);
		    	return;
		    }
	    	
		    String path = null;
			int index = 0;
			while (cursor.moveToNext()) {
				if (cancelled) {
					break;
				}
				path = cursor.getString(0);
				// Progress is reported before the existence check, so missing files still advance
				// the bar.
				int p = ScanJob.splitProgress(level, index, total);
				progress.reportProgress(p, path);
				++index;
				
				File file = new File(path);
				if (file.exists()) {
					boolean skip = false;
					// Stops at the first root/prefix pair that matches; skip only decides whether
					// the item is created.
					for (String rootPath : rootPaths) {
						for (String dirName : FileScanner.apkSkipDirs) {
							if (path.startsWith(new File(rootPath, dirName).getAbsolutePath())) {
								skip = true;
								break;
							}
						}
						
						if (skip) {
							break;
						}
					}
					
					if (!skip) {
						createApkItem(file, path);
					} 
				}
			}
	    } catch (Exception e) {
	    } finally {
	    	if (cursor != null) {
	    		cursor.close();
	    	}
	    }
	}
	
	@SuppressLint("NewApi")
    private void scanEmptyFolders(final int level) {
	    Cursor cursor = null;
	    try {
	    	cursor = BoostApplication.getInstance().getContentResolver().query(
	    			MediaStore.Files.getContentUri(FileScanner.volumeName), 
	    			new String[]{StringDecoder.decode("")}, 
	    			StringDecoder.decode(""), new String[]{Integer.toString(12289)}, null);
	    	
	    	// A null cursor returns without any progress report, unlike the empty-result case.
	    	if (cursor == null) return;
	    	
			int total = cursor.getCount();
		    if (total == 0) {
		    	progress.reportProgress(level, null);
		    	return;
		    }
	    	
			int index = 0;
			String path = null;
			while (cursor.moveToNext()) {
				if (cancelled) {
					break;
				}
				
				path = cursor.getString(0);
				File file = new File(path);
				if (file.exists()) {
					String[] list = file.list();
					// Re-checks the folder on disk, because the MediaStore row may be stale; null
					// from list() counts as empty.
					if (list == null || list.length == 0) {
						boolean ignore = false;
						for (String rootPath : rootPaths) {
							for (String skipPath : emptySkipPaths) {
								// Exact equality, so only the listed folders themselves are
								// excluded, not their children.
								if (path.equals(new File(rootPath, skipPath).getAbsolutePath())) {
									ignore = true;
									break;
								}	
							}
							if (ignore) {
								break;
							}
						}						
						
						if (!ignore) {
							createEmptyItem(path, file.length());
						}
					} 
				}
				
				int p = ScanJob.splitProgress(level, index, total);
				progress.reportProgress(p, path);
				++index;
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	@SuppressLint("NewApi")
    private void scanLargeFiles(final int level) {
	    Cursor cursor = null;
	    try {
	    	cursor = BoostApplication.getInstance().getContentResolver().query(
	    			MediaStore.Files.getContentUri(FileScanner.volumeName), 
	    			new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")}, 
	    			StringDecoder.decode(""), null, null);
	    	
	    	if (cursor == null) return;
	    	
			int total = cursor.getCount();
		    if (total == 0) {
		    	progress.reportProgress(level, null);
		    	return;
		    }
	    	
		    String path = null;
			int index = 0;
			while (cursor.moveToNext()) {
				if (cancelled) {
					break;
				}
				
				path = cursor.getString(0);
				// Size and creation time come from the cursor, not the file; rows are not tested
				// against LARGE_FILE_SIZE here, so the query's selection alone decides what counts
				// as large.
				long size = cursor.getLong(1);
				long created = cursor.getLong(2);
				if (new File(path).exists()) {
					createLargeItem(new File(path), path, size, created);
				}
				
				int p = ScanJob.splitProgress(level, index, total);
				progress.reportProgress(p, path);
				++index;
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	@SuppressLint("NewApi")
    private void scanLogFiles(final int level) {
        Cursor cursor = null;
	    
	    try {
	    	cursor = BoostApplication.getInstance().getContentResolver().query(
	    			MediaStore.Files.getContentUri(FileScanner.volumeName), new String[]{StringDecoder.decode(""),StringDecoder.decode("")}, mediaSelection, 
	    			new String[] {StringDecoder.decode("")}, null);
	    	
	    	if (cursor == null) return;
	    	
			int total = cursor.getCount();
		    if (total == 0) {
		    	progress.reportProgress(level, null);
		    	return;
		    }
	    	
		    String path = null;
			int index = 0;
			while (cursor.moveToNext()) {
				if (cancelled) {
					break;
				}
				
				path = cursor.getString(0);
				long size = cursor.getLong(1);
				// Only existence is checked; the size recorded is the MediaStore value, which may
				// differ from the file on disk.
				if (new File(path).exists()) {
					createLogItem(path, size);
				}
				
				int p = ScanJob.splitProgress(level, index, total);
				progress.reportProgress(p, path);
				++index;
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Runs the MediaStore query for each listed category over its own slice of the progress range,
	 * then reports that category's total. Every path returns true.
	 */
	private boolean scanByCategory(final int level) {
	    if (cancelled) {
	    	return true;
	    }
	    
		int total = categories.size();
		for (int i=0; i<total; ++i) {
			int p = ScanJob.splitProgress(level, i, total);
			
			FileCategory category = categories.get(i);
			if (category == FileCategory.EMPTY_FOLDER) {
				scanEmptyFolders(p);
			} else if (category == FileCategory.APK_FILE) {
				scanApk(p);
			} else if (category == FileCategory.TEMP_FILE) {
				scanTempFiles(p);
			} else if (category == FileCategory.LOG_FILE) {
				scanLogFiles(p);
			} else if (category == FileCategory.LARGE_FILE) {
				scanLargeFiles(p);
			} else {
				// Categories without a query just mark their slice as done.
				progress.reportProgress(p, null);
			}
			
			progress.reportCategorySize(category, sizeByCategory.get(category));
		}

		return true;
	}
	
	@SuppressLint("NewApi")
    private void scanTempFiles(final int level) {
	    Cursor cursor = null;
	    
	    try {
	    	cursor = BoostApplication.getInstance().getContentResolver().query(
	    			MediaStore.Files.getContentUri(FileScanner.volumeName), new String[]{StringDecoder.decode(""),StringDecoder.decode("")}, 
	    			StringDecoder.decode(""), 
	    			null, null);
	    	
	    	if (cursor == null) return;
	    	
			int total = cursor.getCount();
		    if (total == 0) {
		    	progress.reportProgress(level, null);
		    	return;
		    }
	    	
		    String path = null;
			int index = 0;
			while (cursor.moveToNext()) {
				if (cancelled) {
					break;
				}
				
				path = cursor.getString(0);
				long size = cursor.getLong(1);
				
				File f = new File(path);
				// Requires a regular file, so directory rows that pass the selection are dropped.
				if (f.exists() && f.isFile()) {
					boolean skip = false;
					for (String rootPath : rootPaths) {
						for (String dirName : FileScanner.tempSkipNames) {
							if (path.startsWith(new File(rootPath, dirName).getAbsolutePath())) {
								skip = true;
								break;
							}
						}
						
						if (skip) {
							break;
						}
					}
					
					if (!skip) {
						createTempItem(path, size);
					}
				}
				
				int p = ScanJob.splitProgress(level, index, total);
				progress.reportProgress(p, path);
				++index;
			}
		} catch (Exception e) {
			// ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	
	/**
	 * Walks every root recursively through scanDirectory, giving each root its own progress slice
	 * from splitRoots and each top-level entry a sub-slice of that. Category totals are reported
	 * once, after the last root.
	 */
	private void scanFileSystem(final int level) {
		if (cancelled) {
			return;
		}
		
		// If the roots fail FileUtils.isValid, the current totals are still reported, so listeners
		// always receive a size for each category.
		if (!FileUtils.isValid(rootPaths)) {
			progress.reportProgress(level, null);
			for (FileCategory cat : categories) {
				progress.reportCategorySize(cat, sizeByCategory.get(cat));
			}
			return;
		}
		
		// With no rule there is nothing to collect; this path reports 0 directly instead of
		// reading the map.
		if (rootRule == null && folderRule == null) {
			reportFile(null, level);
			for (FileCategory cat : categories) {
				progress.reportCategorySize(cat, 0);
			}
			return;
		}
		
		int count = rootPaths.length;
		
		if (count == 0) {
			progress.reportProgress(level, null); 
		}
		
		int[] rootProgress = ScanJob.splitRoots(null, rootPaths, level);
		for (int i=0; i<count; ++i) {
			currentPath = rootPaths[i];
			File file = new File(currentPath);

			int p = 0;
			// Without a split from splitRoots, every root reports from progress 0.
			if (rootProgress != null) {
				p = rootProgress[i];
			}
			
			String[] list = file.list();
			int length = list == null ? 0 : list.length;
			if (list == null || length == 0) {
				progress.reportProgress(p, null);
				
				// Reported only after the final root so that the totals cover all roots; an empty
				// final root still triggers the report.
				if (i == count - 1) {
					for (FileCategory cat : categories) {
						progress.reportCategorySize(cat, sizeByCategory.get(cat));
					}
				}
			} else {
				int index = 0;
				for (String name : list) {
					if (cancelled) {
						return;
					}
					int p2 = ScanJob.splitProgress(p, index++, length);
					// Each top-level entry starts at ROOT_DEPTH, which is the only depth at which
					// EmptyFolderRule matches.
					scanDirectory(new File(currentPath, name), ROOT_DEPTH, p2, currentPath);
				}	
				
				if (i == count - 1) {
					for (FileCategory cat : categories) {
						progress.reportCategorySize(cat, sizeByCategory.get(cat));
					}
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
    private void scanThumbnails() 
	{
		// Records the folders already added so that the DCIM folder below is not counted twice
		// when it equals one of them.
		ArrayList<String> cacheDirs = new ArrayList<String>();
		for (String rootPath : rootPaths) {
			for (String dirName : thumbnailDirs) {

				File file = new File(rootPath, dirName);
				if (file.exists() && file.isDirectory()) {
					addThumbnails(file);
					cacheDirs.add(file.getAbsolutePath());
				}
			}
		}
		// getExternalStoragePublicDirectory exists from Froyo (API 8) onward, so older devices
		// check only the root-relative folders.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.FROYO) {
			File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File cacheFile = new File(file, StringDecoder.decode(""));
			if (cacheFile.exists() && cacheFile.isDirectory() && !cacheDirs.contains(cacheFile.getAbsolutePath())) {
				addThumbnails(cacheFile);
			}	
		}
		progress.reportCategorySize(FileCategory.THUMBNAIL, sizeByCategory.get(FileCategory.THUMBNAIL));
	}
	
	private boolean isIgnored(int level, String path, String root) {
		if (level < FIRST_LEVEL) {
			return true;
		}
		
		if (externalRootLower != null && level < THIRD_LEVEL && path.toLowerCase().startsWith(externalRootLower)) {
			return true;
		}
		
		if (level < THIRD_LEVEL) {
			return path.toLowerCase().startsWith(new File(root, StringDecoder.decode("")).getAbsolutePath());
		}
		
		return false;
	}
	
	/**
	 * Each create method follows the same pattern: build the item, add its size to the category
	 * total, then hand it to the sink unless cancelled. The total is updated even after
	 * cancellation.
	 */
	private MediaItem createEmptyItem(String path, long size) {
		MediaItem item = new MediaItem();
		item.category = FileCategory.EMPTY_FOLDER;
		item.path = path;
		item.isFolder = true;
		item.size = size;
		item.count = 1;
		
		sizeByCategory.put(FileCategory.EMPTY_FOLDER, sizeByCategory.get(FileCategory.EMPTY_FOLDER) + item.size);
		if (!cancelled) {
			sink.accept(FileCategory.EMPTY_FOLDER, item);
		}
		return item;
	}
	
	private MediaItem createApkItem(File file, String path) {
		MediaItem item = null;
		// APK items come only from a cached record in RecordIndex; with no record, nothing is
		// counted or emitted.
		CacheRecord record = RecordIndex.instance().find(path);
		if (record != null) {
			item = record.toMediaItem();
		}
		
		if (item == null) return null;
		
		sizeByCategory.put(FileCategory.APK_FILE, sizeByCategory.get(FileCategory.APK_FILE) + item.size);
		if (!cancelled) {
			sink.accept(FileCategory.APK_FILE, item);
		}
		return item;
	}
	
    /**
     * Uses an AudioItem for every large file whatever its type. The name, modified time and type
     * key come from the file itself, while size and added time come from the caller.
     */
    private MediaItem createLargeItem(File file, String path, long size, long time) {
        AudioItem mediaInfo = new AudioItem();
        mediaInfo.category = FileCategory.LARGE_FILE;
        mediaInfo.name = file.getName();
        mediaInfo.modified = file.lastModified();
        mediaInfo.typeKey = FileNames.typeOf(mediaInfo.name);
        mediaInfo.path = path;
        mediaInfo.count = 1;
        mediaInfo.size = size;
        mediaInfo.selectable = false;
        mediaInfo.removable = false;
        mediaInfo.addedTime = time;

        sizeByCategory.put(FileCategory.LARGE_FILE, sizeByCategory.get(FileCategory.LARGE_FILE) + mediaInfo.size);
		if (!cancelled) {
			sink.accept(FileCategory.LARGE_FILE, mediaInfo);
		}
		return mediaInfo;
	}
	
	private MediaItem createLogItem(String path, long size) {
		MediaItem item = new MediaItem();
		item.category = FileCategory.LOG_FILE;
		item.path = path;
		item.count = 1;
		item.size = size;
		
		sizeByCategory.put(FileCategory.LOG_FILE, sizeByCategory.get(FileCategory.LOG_FILE) + item.size);
		if (!cancelled) {
			sink.accept(FileCategory.LOG_FILE, item);
		}
		return item;
	}

	private MediaItem createTempItem(String path, long size) {
		MediaItem item = new MediaItem();
		item.category = FileCategory.TEMP_FILE;
		item.path = path;
		item.size = size;
		item.count = 1;
		
		sizeByCategory.put(FileCategory.TEMP_FILE, sizeByCategory.get(FileCategory.TEMP_FILE) + item.size);
		if (!cancelled) {
			sink.accept(FileCategory.TEMP_FILE, item);
		}
		return item;
	}

	private void addThumbnails(File file) 
	{		
		MediaItem item = new MediaItem();
		item.category = FileCategory.THUMBNAIL;
		item.path = file.getAbsolutePath();
		item.isFolder = true;
		item.selectable = false;
		item.removable = false;
		// statFolder returns [file count, total bytes]; the count is narrowed to int.
		long[] cntAndSize = FileUtils.statFolder(file, 20);
		item.count = (int) cntAndSize[0];
		item.size = cntAndSize[1];
		
		sizeByCategory.put(FileCategory.THUMBNAIL, sizeByCategory.get(FileCategory.THUMBNAIL) + item.size);
		if (!cancelled) {
			sink.accept(FileCategory.THUMBNAIL, item);
		}
	}
	
	/**
	 * Thumbnails are handled first and separately, because THUMBNAIL is not in categories. The
	 * MediaStore path needs MediaStore.Files, which was added in Honeycomb; the file-system walk
	 * runs below that, or when scanByCategory returns false.
	 */
	private void scanAll(final int level) {	
		if (this.category != null) {
			scanThumbnails();
		} 
		
		if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (!scanByCategory(level)) {
				scanFileSystem(level);
			}
		} else {
			scanFileSystem(level);
		}
	}
	
	private boolean isMediaExtension(String filename) {
		if (filename == null) {
			return false;
		}
		
		String ext = ExtensionUtil.getExtension(filename);
		if (ext == null || ext.length() > 6 || ext.length() < 3) {
			return false;
		}
		ext = ext.toLowerCase();

		for (String mediaExt : extensions) {
			if (mediaExt.equals(ext)) {
				return true;
			}
		}
		
		return false;
	}
	
	private void reportFile(File file, int p) {
	    // A null file reports an empty path, which scanFileSystem uses when it has no rules.
	    String path = (file == null) ? "" : file.getAbsolutePath();
		progress.reportProgress(p, path);
	}
	
	/**
	 * Depth-first walk in which each child gets a sub-slice of p. Progress is reported only at
	 * leaves, meaning files and empty or unreadable folders, so a non-empty folder advances only
	 * through its children.
	 */
	private void scanDirectory(File file, int level, int p, String root) {
		if (cancelled) {
			return;
		}
		
		// Set before any rule runs, because EmptyFolderRule reads it through getDepth.
		depth = level;
		if (!file.isDirectory()) {
			if (rootRule != null) {
				rootRule.collect(file);
			}
			
			reportFile(file, p);
		} else {
			if (folderRule != null) {
				// The folder rule runs before recursion; after the children return, depth holds a
				// deeper value and no longer reflects this folder.
				folderRule.collect(file);
			}
			
			File[] listFiles = file.listFiles();
			if (listFiles != null) {
				if (listFiles.length > 0) {
					int i = 0;
					for (File f : listFiles) {
						int p2 = ScanJob.splitProgress(p, i++, listFiles.length);
						scanDirectory(f, level + 1, p2, root);
					}	
				} else {
					reportFile(file, p);
				}
			} else {
				reportFile(file, p);
			}
		}
	}
	
	/**
	 * Static accessors that let the inner rules read the scanner's walk state and call its private
	 * create methods.
	 */
	public static int getDepth(FileScanner scanner) {
		return scanner.depth;
	}

	public static String[] getEmptySkipPaths() {
		return emptySkipPaths;
	}
	
	public static String getCurrentPath(FileScanner scanner) {
		return scanner.currentPath;
	}
	
	public static MediaItem emptyItemOf(FileScanner scanner, String path, long size) {
		return scanner.createEmptyItem(path, size);
	}
	
	public static MediaItem apkItemOf(FileScanner scanner, File file, String path) {
		return scanner.createApkItem(file, path);
	}
	
	public static String[] getTempSkipNames() {
		return tempSkipNames;
	}
	
	public static MediaItem tempItemOf(FileScanner scanner, String path, long size) {
		return scanner.createTempItem(path, size);
	}
	
	public static MediaItem logItemOf(FileScanner scanner, String path, long size) {
		return scanner.createLogItem(path, size);
	}
	
	public static MediaItem largeItemOf(FileScanner scanner, File file, String filename, long size, long time) {
		return scanner.createLargeItem(file, filename, size, time);
	}

	/**
	 * Runs the whole scan synchronously on the calling thread; running is true only while scanAll
	 * executes.
	 */
	@Override
	public void scan(int progress) {
		running = true;
		scanAll(progress);
		running = false;
	}

}

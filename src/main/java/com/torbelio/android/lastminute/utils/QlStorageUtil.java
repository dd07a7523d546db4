/*
 * Resolves and creates the app's storage folders, writes image bytes to a cache file, measures the
 * total cache size and clears the caches. Most folder getters build a path under external storage;
 * one uses the internal files dir. Each getter creates its folder with mkdirs when it is missing,
 * so calling a getter also creates the folder. getCacheSize and clearAppCache walk the same
 * internal, external and WebView folders through getDirSize and clearCacheFolder. The two
 * font-path fields are plain static state, set and read through their accessors without
 * synchronization.
 */
package com.torbelio.android.lastminute.utils;

import android.os.AsyncTask;
import android.os.Environment;

import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.QyerApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class QlStorageUtil {

	private static String	FILE_SCHEMA_PREFIX		= "file://";

	public static final String FILE_EXTEND_TEMP = ".temp";
	public static final String FILE_EXTEND_ZIP  = ".zip";
	public static final String FILE_EXTEND_DLI  = ".dli";
	public static final String FILE_EXTEND_HTML = ".html";
	public static final String FILE_EXTEND_TXT = ".txt";

	/**
	 * 应用根文件夹
	 */
	private static final String	HOME_DIR				            		  = "/qyer/lastminute/";

	/**
	 * QyerPic文件夹
	 */
	private static final String	QYER_PIC_DIR			                      = "/Pictures/QyerPic";

	/**
	 * 图片缓存文件夹
	 */
	private static final String	PICS_DIR				                      = "/qyer/lastminute/pics/";

	/**
	 * 最近探索 Cache, 清理缓存时跳过.
	 */
	private static final String	LATEST_VISIT_DESTINATION	                  = "/qyer/lastminute/latest_visit_destination/";

	/**
	 * web view local file dir.
	 */
	private static final String  WEBVIEW_DIR				                      = "/qyer/lastminute/webview_cache/";

	/** 临时文件夹 **/
	private static final String  QYER_TEMP                                     = "/qyer/lastminute/tmp";

	/**
	 * 全字体缓存文件夹
	 */
	private static final String  FOLDER_FULL_TYPE_FONTS = "/qyer/lastminute/fulltype_fonts";
	/**
	 * 45的字体路径
	 */
	private static       String  FOLDER_TRUE_TYPE_FONTS_45       ="";
	/**
	 * 70%的字体路径
	 */
	private static       String  FOLDER_TRUE_TYPE_FONTS_70       ="";
	/**
	 * TrueType字体缓存文件夹
	 */
	private static final String  FOLDER_TRUE_TYPE_FONTS         = "/qyer/lastminute/truetype_fonts";



	/**
	 * 获取外部存储SD卡根目录.
	 */
	public static File getExStorageDir() {
		return Environment.getExternalStorageDirectory();
	}

	public static File getHomeDir() {
		// The File is returned whether or not mkdirs succeeds.
		File home = new File(getExStorageDir(), HOME_DIR);
		if (!home.exists()) {
			home.mkdirs();
		}
		return home;
	}

	/**
	 * 图片存放文件夹, 有.nomedia属性.
	 * 
	 * @return
	 */
	public static File getPicsDir() {
		File picsDir = new File(getExStorageDir(), PICS_DIR);
		if (!picsDir.exists()) {
			picsDir.mkdirs();
		}
		return picsDir;
	}

	/**
	 * 最近访问的目的地文件存放文件夹.
	 * 
	 * @return
	 */
	public static File getLatestVisitDir() {
		// Unlike the other folders, this one lives in internal app storage inside getFilesDir;
		// clearCacheFolder walks that dir but skips this path.
		File latestVisit = new File(QyerApplication.getContext().getFilesDir(), LATEST_VISIT_DESTINATION);
		if (!latestVisit.exists()) {
			latestVisit.mkdirs();
		}
		return latestVisit;
	}


	// [begin]创建.nomedia文件.

	/**
	 * 异步创建.nomedia文件.
	 */
	public static void asyncCreateNomediaFileInHomeDir() {
		try {
			// Runs the file creation off the calling thread. getHomeDir creates the home folder if
			// needed before the empty .nomedia marker is written.
			AsyncTask<Void, Void, Void> createNomediaTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						File nomedia = new File(getHomeDir(), ".nomedia");
						if (!nomedia.exists()) {
							nomedia.createNewFile();
						}
					} catch (IOException e) {
						if (LogMgr.isDebug()) {
							e.printStackTrace();
						}
					}
					return null;
				}
			};
			createNomediaTask.execute();
		} catch (Throwable t) {
			// Errors while building or starting the task are printed only in debug builds.
			if (LogMgr.isDebug()) {
				t.printStackTrace();
			}
		}
	}

	// [end]创建.nomedia文件.


	/**
	 * webview cache folder.
	 * 
	 * @return
	 */
	public static String getWebViewCachePath() {
		StringBuffer sb = new StringBuffer();
		// Builds the same path as getWebViewCacheDir, by string concatenation, and returns it as a
		// String; it creates the folder as well.
		sb.append(Environment.getExternalStorageDirectory().toString()).append(WEBVIEW_DIR);
		File webviewCacheDir = new File(sb.toString());
		if (!webviewCacheDir.exists()) {
			webviewCacheDir.mkdirs();
		}
		return sb.toString();
	}

	public static File getWebViewCacheDir() {
		StringBuffer sb = new StringBuffer();
		sb.append(Environment.getExternalStorageDirectory().toString()).append(WEBVIEW_DIR);
		File webviewCacheDir = new File(sb.toString());
		if (!webviewCacheDir.exists()) {
			webviewCacheDir.mkdirs();
		}
		return webviewCacheDir;
	}

	public static File getQyerPicturesDir() {
		File qyerPictures = new File(getExStorageDir(), QYER_PIC_DIR);
		if (!qyerPictures.exists()) {
			qyerPictures.mkdirs();
		}
		return qyerPictures;
	}

	public static File getQyerTempDir() {
		File qyerTemp = new File(getExStorageDir(), QYER_TEMP);
		if (!qyerTemp.exists()) {
			qyerTemp.mkdirs();
		}
		return qyerTemp;
	}

	public static  File getFullTypeFontsDir(){
		File qyerTemp = new File(getExStorageDir(), FOLDER_FULL_TYPE_FONTS);
		if (!qyerTemp.exists()) {
			qyerTemp.mkdirs();
		}
		return qyerTemp;
	}
	/**
	 * 获取TrueType字体文件夹
	 * @return
	 */
	public static  File getTrueTypeFontsDir(){
		File qyerTemp=new File(getExStorageDir(),FOLDER_TRUE_TYPE_FONTS);
		if (!qyerTemp.exists()) {
			qyerTemp.mkdirs();
		}
		return qyerTemp;
	}
	/**
	 * 将图片数据存储到本地图片缓存文件
	 *
	 * @param bitmapByte
	 * @return bitmapPath
	 */
	public static String addBitmapToCache(byte[] bitmapByte) {
		String bitmapPath = null;
		// Null or empty input returns null without touching the disk.
		if (bitmapByte == null || bitmapByte.length == 0) {return bitmapPath;}

		try {
			File targetFileDirectory = QlStorageUtil.getPicsDir();
			// The file name is the current time in milliseconds, with no extension.
			File targetFile = new File(targetFileDirectory.getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));
			try {
				bos.write(bitmapByte);
				bos.flush();
			} finally {
				// The stream is closed even if write or flush throws. bitmapPath is set only after
				// a successful write, so any failure returns null.
				bos.close();
			}
			bitmapPath = targetFile.getPath();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return bitmapPath;
	}

	/**
	 * 返回应用文件、缓存、图片及webview缓存的总大小
	 * @return
	 */
	public static String getCacheSize() {
		long cacheSize = 0;
		// The result stays "0KB" when the total is zero; otherwise formatFileSize picks the unit.
		String cacheSizeStr = "0KB";
		File filesDir = QyerApplication.getContext().getFilesDir();
		File cacheDir = QyerApplication.getContext().getCacheDir();
		// getPicsDir and getWebViewCacheDir create their folders if they are missing, so measuring
		// the cache can create empty folders.
		File cacheFilesDir = getPicsDir();
		cacheSize += getDirSize(filesDir);
		cacheSize += getDirSize(cacheDir);
		cacheSize += getDirSize(cacheFilesDir);
		cacheSize += getDirSize(QlStorageUtil.getWebViewCacheDir());
		// Resolves to app_webview/cache inside the parent of the files dir, which is the app's
		// data folder.
		File appWebviewDir = new File(QyerApplication.getContext().getFilesDir().getParent(), "app_webview");
		File chromWebViewCacheDir = new File(appWebviewDir, "cache");
		cacheSize += getDirSize(chromWebViewCacheDir);
		File externalCahce = QyerApplication.getContext().getExternalCacheDir();
		cacheSize += getDirSize(externalCahce);
		if (cacheSize > 0) {
			cacheSizeStr = formatFileSize(cacheSize);
		}
		LogMgr.i("Qyer Lastminute cacheSize=== " + cacheSizeStr);
		return cacheSizeStr;
	}

	public static long getDirSize(File dir) {
		long dirSize = 0;
		// Null or non-directory input counts as 0.
		if (dir == null || !dir.isDirectory()) {
			return dirSize;
		}
		File[] fList = dir.listFiles();
		for (File f : fList) {
			if (f.isFile()) {
				dirSize += f.length();
			} else if (f.isDirectory()) {
				// A subdirectory adds its own length() plus the recursive size of its contents.
				dirSize += f.length();
				dirSize += getDirSize(f);
			}
		}
		return dirSize;
	}

	/**
	 * 将文件大小转为格式字符串
	 * 
	 * @param fileS 文件大小
	 * @return
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// The unit boundaries are 1024, 1024² and 1024³. For example, 1536 is below 1048576, so
		// 1536/1024 = 1.5 is formatted as "1.50KB". The largest unit is written "G".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	public static void clearAppCache() {
		File file = QlStorageUtil.getWebViewCacheDir();
		// Deletes the WebView cache folder's direct children and then the folder itself; the
		// clearCacheFolder calls below do the recursive sweep.
		if (file != null && file.exists() && file.isDirectory()) {
			for (File item : file.listFiles()) {
				item.delete();
			}
			file.delete();
		}
		// WebView databases are removed by name through Context.deleteDatabase.
		QyerApplication.getContext().deleteDatabase("webview.db");
		QyerApplication.getContext().deleteDatabase("webview.db-shm");
		QyerApplication.getContext().deleteDatabase("webview.db-wal");
		QyerApplication.getContext().deleteDatabase("webviewCache.db");
		QyerApplication.getContext().deleteDatabase("webviewCache.db-shm");
		QyerApplication.getContext().deleteDatabase("webviewCache.db-wal");
		QyerApplication.getContext().deleteDatabase("webviewCookiesChromiumPrivate.db");
		QyerApplication.getContext().deleteDatabase("webviewCookiesChrominum.db");
		// Passing the current time as the cutoff deletes every entry last modified before this
		// call.
		clearCacheFolder(QyerApplication.getContext().getFilesDir(), System.currentTimeMillis());
		clearCacheFolder(QyerApplication.getContext().getCacheDir(), System.currentTimeMillis());
		clearCacheFolder(QyerApplication.getContext().getExternalCacheDir(), System.currentTimeMillis());
		clearCacheFolder(getPicsDir(), System.currentTimeMillis());
		// getWebViewCacheDir recreates the folder deleted above, and the recreated folder is then
		// swept.
		clearCacheFolder(QlStorageUtil.getWebViewCacheDir(), System.currentTimeMillis());
		File appWebviewDir = new File(QyerApplication.getContext().getFilesDir().getParent(), "app_webview");
		File chromWebViewCacheDir = new File(appWebviewDir, "cache");
		clearCacheFolder(chromWebViewCacheDir, System.currentTimeMillis());
	}

	/**
	 * 清除缓存目录
	 * 
	 * @param dir 目录
	 * @param numDays 当前系统时间
	 * @return
	 */
	public static int clearCacheFolder(File dir, long numDays) {
		// Returns how many files and folders were deleted; null or non-directory input returns 0.
		int deletedFiles = 0;
		if (dir == null || !dir.isDirectory()) {
			return deletedFiles;
		}
		try {
			for (File child : dir.listFiles()) {
				// 跳过目的地缓存
				if (child.getAbsolutePath().contains(LATEST_VISIT_DESTINATION)) {
					continue;
				}
				if (child.isDirectory()) {
					// Children are cleared first, so a folder is already empty, and can be
					// deleted, by the time its own delete is tried.
					deletedFiles += clearCacheFolder(child, numDays);
				}
				// numDays is compared directly with lastModified in milliseconds; clearAppCache
				// passes System.currentTimeMillis().
				if (child.lastModified() < numDays) {
					if (child.delete()) {
						deletedFiles++;
					}
				}
			}
		} catch (Exception e) {
			// An exception stops the sweep of this folder and returns the count so far; nested
			// calls catch their own exceptions.
			e.printStackTrace();
		}
		return deletedFiles;
	}

	public static String getFolderTrueTypeFonts70(){
		// Returns the stored path through TextUtil.filterNull; the field holds "" until
		// setFolderTrueTypeFonts70 is called.
		return TextUtil.filterNull(FOLDER_TRUE_TYPE_FONTS_70);
	}

	public static void setFolderTrueTypeFonts70(String folderTrueTypeFonts) {
		FOLDER_TRUE_TYPE_FONTS_70 = folderTrueTypeFonts;
	}

	public static String getFolderTrueTypeFonts45() {
		return  TextUtil.filterNull(FOLDER_TRUE_TYPE_FONTS_45) ;
	}

	public static void setFolderTrueTypeFonts45(String folderTrueTypeFonts) {
		FOLDER_TRUE_TYPE_FONTS_45 = folderTrueTypeFonts;
	}
}

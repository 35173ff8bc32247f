/*
 * Builds paths under the external storage root, checks that storage is mounted and has room,
 * creates folders and deletes files. Each path helper puts the root, read once at class load, in
 * front and joins the parts with File.separator. currentFolder holds the download folder; it
 * starts as the configured default, and getFilePath(programId) reads it.
 */
package fm.qingting.sdk.player.download;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import fm.qingting.common.QTPlayerEvent;
import fm.qingting.configuration.ConfigurationManager;

import java.io.File;

public class FileHelper {
	/**
	 * Read once from the configuration key when the class loads.
	 */
	public final static String DEFAULT_FOLDER = ConfigurationManager
			.getInstance().getConfigByKey("default_download_folder");
	private final static String externalStoragePath = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Static state shared by all callers; setCurrentFolder changes it for each later
	 * getDownloadFolder and getFilePath(programId) call.
	 */
	private static String currentFolder = DEFAULT_FOLDER;

	public static String resolvePath(String path) {
		return externalStoragePath + File.separator + path;
	}

	public static String resolveSubPath(String currentFolder, String fileName) {
		return externalStoragePath + File.separator + currentFolder
				+ File.separator + fileName;
	}

	/**
	 * For example ("QT", "123", 30) gives root/QT/123_30.
	 */
	public static String resolveIndexedPath(String path, String fileName, int i) {
		return externalStoragePath + File.separator + path + File.separator
				+ fileName + "_" + Integer.toString(i);
	}

	// Deletes files; directories themselves are left in place
	private static void deleteRecursively(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			final File[] children = file.listFiles();
			// listFiles gives null on an I/O error; then nothing beneath is deleted.
			if (children != null && children.length != 0) {
				for (File child : children) {
					FileHelper.deleteRecursively(child);
				}
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Returns false whenever storage is not mounted.
	 */
	public static boolean hasEnoughSpace(int sizeRequired) {
		if (isExternalStorageMounted()) {
			File externalStorage = new File(externalStoragePath);
			StatFs fs = new StatFs(externalStorage.getPath());
			// The long getters exist only from JELLY_BEAN_MR2 on; older versions use the int ones.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				int blockSize = fs.getBlockSize();
				long availableBlocks = fs.getAvailableBlocks();
				// The division rounds down, so 10000 bytes with 4096-byte blocks gives 2, and the
				// strict > then asks for at least 3 free blocks.
				if (availableBlocks > (sizeRequired / blockSize))
					return true;
			} else {
				long blockSize = fs.getBlockSizeLong();
				long availableBlocks = fs.getAvailableBlocksLong();
				if (availableBlocks > (sizeRequired / blockSize))
					return true;
			}
		}
		return false;
	}

	public static String getCurrentFolder() {
		return currentFolder;
	}

	public static String getDefaultPath(String fileName) {
		return resolveSubPath(DEFAULT_FOLDER, fileName);
	}

	public static void ensureDirectory(String file) {
		// The path is relative to the storage root; mkdir makes only the last level, so the folder
		// is not created when its parent is missing.
		File localFile = new File(externalStoragePath + File.separator + file);
		// A plain file at the path is removed so the folder can take its place.
		if (localFile.exists() && !localFile.isDirectory())
			localFile.delete();
		if (!localFile.exists())
			localFile.mkdir();
	}

	/**
	 * The path is used as given and is not resolved against the storage root.
	 */
	public static void deleteFile(String file) {
		boolean exist = false;
		// Nothing is deleted or logged when storage is not mounted or the path does not exist.
		if (isExternalStorageMounted()) {
			File localFile = new File(file);
			if (localFile.exists())
				exist = true;
		} else
			exist = false;
		if (exist) {
			File localFile = new File(file);
			deleteRecursively(localFile);
			QTPlayerEvent.logInfo(FileHelper.class, "file " + file
					+ " has been deleted.");
		}
	}

	/** The older player's names: the download folder is the current one, under the storage root. */
	public static String getDownloadFolder() {
		return currentFolder;
	}

	public static File getFolder(String folder) {
		return new File(resolvePath(folder));
	}

	/** A program's cache file in the folder, or null when there is no storage to hold it. */
	public static String getFilePath(String folder, String programId) {
		// Callers must handle null, returned when storage is not mounted.
		return isExternalStorageMounted() ? resolveSubPath(folder, programId) : null;
	}

	public static String getFilePath(String programId) {
		return getFilePath(getDownloadFolder(), programId);
	}

	/**
	 * Unlike getFilePath, this builds the path without checking that storage is mounted.
	 */
	public static String getPreviewFilePath(String folder, String programId, int seconds) {
		return resolveIndexedPath(folder, programId, seconds);
	}

	public static void delete(File file) {
		deleteFile(file.getPath());
	}

	public static void delete(String path) {
		deleteFile(path);
	}

	public static void setCurrentFolder(String folder) {
		currentFolder = folder;
	}
}

package com.brivetro.teacher.Utils;

import android.os.Environment;

import java.io.File;

/**
 * Chooses the app's storage folder, ending with "/": com.brivetro.teacher/ on the external storage
 * when it is mounted, else the app's data folder (/data/data/com.brivetro.teacher/). Answers "TOO_SMART" when the folder's volume has
 * fewer free bytes than asked for, and "NO_PATH" when the external storage asked for is not
 * mounted. The other names are the same question asked by different callers.
 */
public class StorageUtils {

	public static String getStoragePath(long needBytes) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return getExternalStoragePath(needBytes);
		}
		return getInternalStoragePath(needBytes);
	}

	public static String getExternalStoragePath(long needBytes) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "NO_PATH";
		}
		return pathWithSpace(Environment.getExternalStorageDirectory(), needBytes);
	}

	public static String getInternalStoragePath(long needBytes) {
		File dataDir = new File(MyApplication.getAppContext().getApplicationInfo().dataDir);
		return dataDir.getUsableSpace() < needBytes ? "TOO_SMART" : dataDir.getAbsolutePath() + "/";
	}

	private static String pathWithSpace(File root, long needBytes) {
		if (root.getUsableSpace() < needBytes) {
			return "TOO_SMART";
		}
		return root.getAbsolutePath() + "/com.brivetro.teacher/";
	}

	public static String getBasePath(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getRootPath(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getStorageRoot(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getStorageState(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getCachePath(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getCacheDir(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getAvailablePath(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getAvailableStoragePath(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String getStoragePathWithSpace(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String checkAvailablePath(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String checkStorage(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String checkStorageStatus(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String checkFreeStatus(long needBytes) {
		return getStoragePath(needBytes);
	}

	public static String checkFreeSpace(long needBytes) {
		return getStoragePath(needBytes);
	}
}

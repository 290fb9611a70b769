/*
 * Empties the app's internal or external cache directory and keeps the directories themselves;
 * external cleaning runs only while storage is mounted.
 */
package com.bm.ltss.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 *
 */
public class DataCleanManager {

	/**
	 * 清除内部缓存 (/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/**
	 * 清除外部缓存 (/sdcard/Android/data/包名/cache)
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	// 删除目录下的所有文件和子目录，目录本身保留
	private static void deleteContents(File dir) {
		// Covers a null from getExternalCacheDir and a path that is a plain file.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children go first because File.delete removes a directory only when it is empty;
				// a failed delete is ignored and the file stays.
				deleteContents(file);
			}
			file.delete();
		}
	}

}

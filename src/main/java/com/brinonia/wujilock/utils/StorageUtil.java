/*
 * Builds an absolute path for a named file in the app's external files directory, or in internal
 * files storage when external storage is unavailable; the file itself is not created.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {
	/**
	 * 应用存储目录下该文件名的可写绝对路径，外部存储不可用时用内部目录
	 */
	public static String getWritePathIgnoreError(Context context, String name) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return new File(dir, name).getAbsolutePath();
	}
}

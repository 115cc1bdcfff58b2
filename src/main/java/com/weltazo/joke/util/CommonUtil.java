/*
 * Reports whether external storage is mounted and picks a root path from that, falling back to the
 * data directory.
 */
package com.weltazo.joke.util;

import android.os.Environment;

public class CommonUtil {

	/**
	 * 判断是否有SD卡
	 * @return
	 */
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 有SD卡时为SD卡根目录，否则为data目录
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			// Both branches return a path ending in a slash.
			return Environment.getDataDirectory().getAbsolutePath() + "/data/";
		}
	}

}

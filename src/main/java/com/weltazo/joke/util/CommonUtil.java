package com.weltazo.joke.util;

import android.os.Environment;

public class CommonUtil {

	/**
	 * 判断是否有SD卡
	 * @return
	 */
	public static boolean hasSDCard() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

}

/*
 * Builds the files directory path under CommonUtil.getRootFilePath(). The path ends with a slash
 * only when external storage is mounted.
 */
package com.weltazo.joke.util.lazyload;

import com.weltazo.joke.util.CommonUtil;

public class FileManager {
	/**
	 * Get sd card save file path
	 * 
	 * @return
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath()
					+ "com.weltazo.chinesemedicine/files/";
		} else {
			return CommonUtil.getRootFilePath()
					+ "com.weltazo.chinesemedicine/files";
		}
	}
}

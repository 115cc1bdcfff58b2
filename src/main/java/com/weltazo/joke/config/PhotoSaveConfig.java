/*
 * Holds the directory used for saved images. init creates it only when external storage is
 * mounted; otherwise rootFile stays null.
 */
package com.weltazo.joke.config;

import com.weltazo.joke.util.CommonUtil;

import java.io.File;

/**
 * 图片保存地址配置Model
 *
 */
public class PhotoSaveConfig {

	public final static String PHOTOSAVE_PATH = "/sdcard/joke/";
	public static File rootFile = null;

	public static void init() {
		if (CommonUtil.hasSDCard()) {//判断SDCard是否挂载
			rootFile = new File(PHOTOSAVE_PATH);
			if (!rootFile.exists()) {
				rootFile.mkdir();//建立目录
			}
		}
	}
}

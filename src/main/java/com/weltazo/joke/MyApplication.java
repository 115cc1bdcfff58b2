/*
 * Configures the image loader singleton once per process with default settings;
 * Application.onCreate runs before any activity, so adapters and pages find it ready.
 */
package com.weltazo.joke;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 初始化图片加载器，适配器和大图页面都用ImageLoader.getInstance()
 */
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}

/*
 * Answers whether the device has an active network that is connected; callers check this before
 * fetching.
 */
package com.weltazo.joke.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetUtil {

	/**
	 * 判断是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so that case reads
		// as offline. A network that is present but not yet connected also gives false.
		return info != null && info.isConnected();
	}
}

/*
 * Builds a 320x50 banner ad view with the configured publisher id and fixed targeting values. It
 * attaches a listener that only logs each ad event under the tag coder, then appends the view to
 * the given container. Each call creates and adds a new view, so calling it twice for one
 * container shows two banners.
 */
package com.weltazo.joke.util;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.weltazo.joke.constant.GlobalConstant;

public class AdCommonUtil {
	public static void addAd(Context context, RelativeLayout mAdContainer) {
		// 增加广告控件
		DomobAdView mAdview320x50 = new DomobAdView(context, GlobalConstant.PUBLISHER_ID, "320x50");
		mAdview320x50.setKeyword("game");
		mAdview320x50.setUserGender("male");
		mAdview320x50.setUserBirthdayStr("2000-08-08");
		mAdview320x50.setUserPostcode("123456");
		// Every callback only writes a log line. A failed load is logged without its error code,
		// and nothing is retried or removed from the container.
		mAdview320x50.setAdEventListener(new DomobAdEventListener() {
			@Override
			public void onDomobAdReturned(DomobAdView adView) {
				Log.i("coder", "onDomobAdReturned");
			}

			@Override
			public void onDomobAdOverlayPresented(DomobAdView adView) {
				Log.i("coder", "overlayPresented");
			}

			@Override
			public void onDomobAdOverlayDismissed(DomobAdView adView) {
				Log.i("coder", "Overrided be dismissed");
			}

			@Override
			public void onDomobAdClicked(DomobAdView adView) {
				Log.i("coder", "onDomobAdClicked");
			}

			@Override
			public void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode) {
				Log.i("coder", "onDomobAdFailed");
			}

			@Override
			public void onDomobLeaveApplication(DomobAdView adView) {
				Log.i("coder", "onDomobLeaveApplication");
			}
		});
		mAdContainer.addView(mAdview320x50);
	}
}

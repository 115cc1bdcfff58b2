// Replacement for the "bitmapfun" sample's ImageFetcher, which no registry serves: it hands the
// loading on to Universal Image Loader, showing the loading image until the bitmap arrives. Universal
// Image Loader decodes to the view's size, so imageSize is not needed.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFetcher {

	private DisplayImageOptions options;

	public ImageFetcher(Context context, int imageSize) {
		setLoadingImage(0);
	}

	public void setLoadingImage(int resId) {
		options = new DisplayImageOptions.Builder().showStubImage(resId)
				.showImageOnFail(resId).cacheInMemory().cacheOnDisc().build();
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}

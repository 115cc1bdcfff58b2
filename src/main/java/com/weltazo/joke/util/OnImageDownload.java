/*
 * Callback that delivers a downloaded bitmap, its URL and the target image view.
 */
package com.weltazo.joke.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 异步下载图片完成的接口
 * 
 */
public interface OnImageDownload
	{

		void onDownloadSucc(Bitmap mBitmap, String mImgURL,ImageView mImgView);

	}

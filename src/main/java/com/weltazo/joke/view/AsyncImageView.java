/*
 * Plain ImageView subtype whose only constructor takes attributes, so instances come from
 * inflating a layout.
 */
package com.weltazo.joke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表中的内容图片，由ImageLoader异步设置图片
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Sizes itself from the picture's known dimensions: once both are positive, the height follows the
 * measured width in the picture's ratio.
 */
package com.weltazo.joke.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比由宽度算出高度的ImageView
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
		// requestLayout makes onMeasure run again, so the new ratio takes effect on the next
		// measure pass.
		requestLayout();
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth > 0 && imageHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Multiplication comes before the integer division, so the ratio is not lost to
			// truncation. For example, a width of 720 with a 400 x 300 picture gives 720 * 300 /
			// 400 = 540.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		} else {
			// Until both sizes are set, or while either is zero, normal ImageView measuring
			// applies.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

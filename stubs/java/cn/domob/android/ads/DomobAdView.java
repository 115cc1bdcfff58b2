// Stand-in for the ad SDK's banner view, which no registry serves: it loads no ad and only keeps
// the banner's place, a grey bar of the size given as "WIDTHxHEIGHT" in dp.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class DomobAdView extends View {

	private int widthDp;
	private int heightDp;

	public DomobAdView(Context context, String publisherId, String size) {
		super(context);
		String[] parts = size.split("x");
		widthDp = Integer.parseInt(parts[0]);
		heightDp = Integer.parseInt(parts[1]);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setKeyword(String keyword) {
	}

	public void setUserGender(String gender) {
	}

	public void setUserBirthdayStr(String birthday) {
	}

	public void setUserPostcode(String postcode) {
	}

	/**
	 * The listener is dropped, so none of its callbacks ever fire. The SDK's view reports ad
	 * loads, clicks and failures to it.
	 */
	public void setAdEventListener(DomobAdEventListener listener) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(
				resolveSize((int) (widthDp * density), widthMeasureSpec),
				resolveSize((int) (heightDp * density), heightMeasureSpec));
	}
}

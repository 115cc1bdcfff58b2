package com.weltazo.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weltazo.joke.activity.MyMainActivity;
import com.weltazo.joke.stubs.FeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@BeforeClass
	public static void startServer() throws Exception {
		FeedServer.start();
	}

	@Test
	public void tabTapAndSwipeHighlightTheirTab() throws Exception {
		MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		TextView tv_02 = (TextView) activity.findViewById(R.id.tv_02);

		activity.findViewById(R.id.ly02).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.rgb(224, 7, 7), tv_02.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cursor2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cursor).getVisibility());

		pager.setCurrentItem(2);
		assertEquals(Color.rgb(224, 7, 7),
				((TextView) activity.findViewById(R.id.tv_03)).getCurrentTextColor());
		assertEquals(Color.rgb(0, 0, 0), tv_02.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cursor3).getVisibility());
		assertNotNull(Screens.actionItem(activity));
	}
}

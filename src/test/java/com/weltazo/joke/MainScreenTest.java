/*
 * Robolectric tests of the main screen's tab strip, its overflow menu and the About screen it
 * opens, and of the screen with the built-in joke list and its ad container. The feed server is
 * started once for the class, because the main activity requests its feeds as soon as it is
 * created. Each test builds its own activity and checks views and started intents directly,
 * without idling the looper.
 */
package com.weltazo.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.domob.android.ads.DomobAdView;

import com.android.internal.view.menu.MenuItemImpl;
import com.weltazo.joke.activity.AboutActivity;
import com.weltazo.joke.activity.MyMainActivity;
import com.weltazo.joke.activity.MyTempActivity;
import com.weltazo.joke.stubs.FeedServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@BeforeClass
	public static void startServer() throws Exception {
		FeedServer.start();
	}

	@Test
	public void tabTapAndSwipeHighlightTheirTab() {
		MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// tv_02 is checked again after the swipe, to see that it loses its highlight.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		TextView tv_02 = (TextView) activity.findViewById(R.id.tv_02);

		// Tapping the second tab's label moves the pager to page 1. It also colors that label red,
		// shows its cursor and hides the first tab's cursor.
		activity.findViewById(R.id.ly02).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.rgb(224, 7, 7), tv_02.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cursor2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cursor).getVisibility());

		// A swipe changes the page without any tap. Highlighting the third tab and clearing the
		// second shows that the pager's page-change path updates the tab strip too.
		pager.setCurrentItem(2);
		assertEquals(Color.rgb(224, 7, 7),
				((TextView) activity.findViewById(R.id.tv_03)).getCurrentTextColor());
		assertEquals(Color.rgb(0, 0, 0), tv_02.getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cursor3).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cursor2).getVisibility());
	}

	@Test
	public void moreMenuSharesOpensFeedbackAndAbout() {
		MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// The single action bar item holds a submenu whose entries are, in order, share, feedback
		// and about. invoke() runs an entry as if the user had picked it.
		SubMenu more = Screens.actionItem(activity).getItemData().getSubMenu();

		((MenuItemImpl) more.getItem(0)).invoke();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Share wraps a plain-text ACTION_SEND in a chooser, so the inner intent is read from
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());

		((MenuItemImpl) more.getItem(1)).invoke();
		// The feedback entry's only visible effect is this toast.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("意见反馈"));

		((MenuItemImpl) more.getItem(2)).invoke();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// The About screen is built from the intent the menu started, so it runs as it would when
		// opened from the menu.
		AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about)
				.setup().get();
		assertEquals("版本 1.0",
				((TextView) aboutActivity.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void builtInListHasOneTitledRowPerJokeAndAnAd() {
		// MyTempActivity needs no feed server. It shows one row for each entry of the string array
		// R.array.data.
		MyTempActivity activity = Robolectric.buildActivity(MyTempActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_datas);
		String[] data = activity.getResources().getStringArray(R.array.data);

		assertEquals(data.length, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// Titles are numbered from 1, so the row at position 1 is titled "笑话2" and shows data[1].
		assertEquals("笑话2", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(data[1], ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

		ViewGroup ad = (ViewGroup) activity.findViewById(R.id.adcontainer);
		assertEquals(1, ad.getChildCount());
		// The activity adds one ad view to the container.
		assertTrue(ad.getChildAt(0) instanceof DomobAdView);
	}
}

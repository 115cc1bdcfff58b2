/*
 * Helpers shared by the Robolectric tests. idleUntil alternates between running the main looper
 * and sleeping, so that answers arriving from background threads get delivered. page and rows find
 * a tab's fragment view and its list data through the tag the pager adapter gives each fragment.
 * actionItem searches the window's view tree depth-first for the action bar's item view.
 */
package com.weltazo.joke;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.internal.view.menu.ActionMenuItemView;

import java.util.function.BooleanSupplier;

/** What the tests and the start share: waiting for the app, and finding its action item. */
public class Screens {

	/** Runs the main looper until done holds; fails after thirty seconds. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle() runs every message that is due on the main looper, and only then is the
			// condition checked. A condition that is already true still costs one pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// The sleep hands time to background threads, such as HTTP requests, whose answers
			// arrive as messages for the next pass.
			Thread.sleep(20);
		}
	}

	/** The view of the main screen's tab page (0 to 2), as its pager adapter tags it. */
	public static View page(FragmentActivity activity, int tab) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A tab
		// whose fragment is not yet created gives null here, and getView then throws a
		// NullPointerException.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
	}

	/** The rows that a tab page's list shows, without the list's header and footer. */
	public static ListAdapter rows(FragmentActivity activity, int tab) {
		ListView list = (ListView) page(activity, tab).findViewById(R.id.lv_datas);
		// Once a list has a header or footer, ListView wraps its adapter in a
		// HeaderViewListAdapter, and the cast depends on that. The null return is what lets
		// waitForRows poll before the adapter is set.
		return list.getAdapter() == null ? null
				: ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The action bar's item, shown as a view by the native action bar. */
	public static ActionMenuItemView actionItem(Activity activity) {
		return find(activity.getWindow().getDecorView());
	}

	/**
	 * The search is depth-first in child order. It returns the first item view it finds, or null
	 * when the tree has none.
	 */
	private static ActionMenuItemView find(View view) {
		if (view instanceof ActionMenuItemView) {
			return (ActionMenuItemView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ActionMenuItemView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

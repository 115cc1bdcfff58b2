/*
 * Waits until all three pages have hidden their loading layout, so every feed has answered before
 * anything is printed. Screens.page and Screens.rows supply each page and its adapter. Each row
 * prints as one line joined from the name, content and date views that exist and are visible, so
 * one loop serves all three row layouts.
 */
package com.weltazo.joke;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weltazo.joke.activity.MyMainActivity;
import com.weltazo.joke.stubs.FeedServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (README): runs the stub server, launches the app as Android does,
 * prints what each tab lists and saves a picture of the screen as target/screen.png (graphics are
 * native, see robolectric.properties). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		FeedServer.start();
		final MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// A page counts as loaded once its loadinglayout is GONE, so this waits for all three
		// feeds and not just the visible tab.
		Screens.idleUntil(() -> loaded(Screens.page(activity, 0))
				&& loaded(Screens.page(activity, 1)) && loaded(Screens.page(activity, 2)));
		Thread.sleep(1000); // lets the pictures arrive
		Screens.idleUntil(() -> true);
		String[] tabs = { "糗事", "暴走", "节操" };
		for (int tab = 0; tab < 3; tab++) {
			System.out.println("== " + tabs[tab]);
			ListAdapter rows = Screens.rows(activity, tab);
			for (int i = 0; i < rows.getCount(); i++) {
				// getView with no view to reuse inflates a fresh row for each item, independent of
				// what is on screen.
				View row = rows.getView(i, null, null);
				System.out.println(text(row, R.id.tv_name) + text(row, R.id.tv_content)
						+ text(row, R.id.tv_date));
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/screen.png");
		FeedServer.stop();
	}

	private static boolean loaded(View page) {
		return page.findViewById(R.id.loadinglayout).getVisibility() == View.GONE;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Missing or hidden views add nothing; visible ones add their text and a space, giving for
		// example "name content date ".
		return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText() + " ";
	}
}

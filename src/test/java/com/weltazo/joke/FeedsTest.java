/*
 * Robolectric tests that drive the main activity's three feed tabs against the local FeedServer,
 * which is started before each test and stopped after it. launch builds the activity and must run
 * first, because every helper reads the activity field it sets. waitForRows and Screens.idleUntil
 * run the main looper until the app has handled the server's answers. loadMore clicks the list
 * footer, and pull feeds a synthetic drag to the list. The tests check row contents, paging,
 * pull-to-refresh, dropping a late load-more answer, retry after a failure, the picture detail
 * screen with saving, and form encoding on POST.
 */
package com.weltazo.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltazo.joke.activity.ImageDetailActivity;
import com.weltazo.joke.activity.MyMainActivity;
import com.weltazo.joke.config.PhotoSaveConfig;
import com.weltazo.joke.stubs.FeedServer;
import com.weltazo.joke.util.AsyncHttpClientUtil;
import com.weltazo.joke.view.XListView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	/**
	 * Saved pictures go here because the picture test points PhotoSaveConfig.rootFile at this
	 * folder; it is new and empty for each test, so that test can expect exactly one file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MyMainActivity activity;

	@Before
	public void start() throws Exception {
		// FeedServer.start does nothing when a server is already running, and stop does nothing
		// when none is, so a test that stops or restarts the server itself stays balanced with
		// these hooks.
		FeedServer.start();
	}

	@After
	public void stop() {
		FeedServer.stop();
	}

	private void launch() throws Exception {
		// setup() runs the activity through create, start and resume. The loop then waits until
		// each tab's loading layout is GONE, which marks its first request as answered. The
		// failure test shows this also happens when the request fails.
		activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		for (int tab = 0; tab < 3; tab++) {
			// This copy is needed because the lambda can only capture an effectively final value,
			// not the loop counter.
			final int page = tab;
			Screens.idleUntil(() -> Screens.page(activity, page).findViewById(R.id.loadinglayout)
					.getVisibility() == View.GONE);
		}
	}

	private void waitForRows(final int tab, final int count) throws Exception {
		// rows returns null until the list has an adapter, so the null test keeps the wait from
		// throwing while the page is still loading. The count leaves out the header and the
		// footer.
		Screens.idleUntil(() -> Screens.rows(activity, tab) != null
				&& Screens.rows(activity, tab).getCount() == count);
	}

	private View row(int tab, int position) {
		// A null convertView makes the adapter inflate a fresh row, which reflects the data as it
		// is at the moment of the call. The row is not attached to the list.
		return Screens.rows(activity, tab).getView(position, null, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private XListView list(int tab) {
		return (XListView) Screens.page(activity, tab).findViewById(R.id.lv_datas);
	}

	private void loadMore(int tab) {
		ListAdapter all = list(tab).getAdapter(); // the footer is its last view
		// The click goes through the list's own adapter, which includes the header and footer
		// views, not through the wrapped rows. That is the only way the footer's click handler is
		// reached.
		all.getView(all.getCount() - 1, null, null).performClick();
	}

	/** Drags the list down from its top by the given distance and lets go. */
	private void pull(int tab, int distance) {
		XListView list = list(tab);
		// Every event shares one down time and event time, so the list sees the whole drag as a
		// single gesture.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The drag moves in 20-pixel steps from y 5. For a distance of 60 the moves are at 5, 25,
		// 45 and 65, and the finger lifts at 65. For 400 the moves run up to 405. The list decides
		// from this distance whether to refresh.
		for (int y = 5; y <= distance + 5; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, distance + 5, 0));
	}

	@Test
	public void homeFeedShowsRowsLoadsMoreAndRefreshes() throws Exception {
		// Row dates are formatted in the JVM's default time zone, so fixing it to UTC makes the
		// expected "12-02 16:00" hold on any host.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		launch();
		// The first page is one server page of FeedServer.PAGE_SIZE, which is 5 rows.
		waitForRows(0, 5);
		View first = row(0, 0);
		assertEquals("糗友小明", text(first, R.id.tv_name));
		assertEquals("今天上班迟到，老板问我为什么，我说梦里加班太累了。", text(first, R.id.tv_content));
		assertEquals("12-02 16:00", text(first, R.id.tv_date));
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_content).getVisibility());
		// A row without a picture hides its image view, unlike the first row, which shows one.
		assertEquals(View.GONE, row(0, 1).findViewById(R.id.img_content).getVisibility());
		assertEquals("来自外太空", text(row(0, 3), R.id.tv_name));

		loadMore(0);
		waitForRows(0, 10);
		assertEquals("减肥第一天，我把零食都送人了，第二天又全买了回来。", text(row(0, 5), R.id.tv_content));
		loadMore(0);
		// The third page adds only 2 rows: with 5 per page and 12 items, it holds items 11 and 12.
		waitForRows(0, 12);

		pull(0, 60); // too short: springs back without a reload
		// The real-time sleep gives a reload, had one begun, time to be answered, and the idle
		// then delivers it. An unchanged count of 12 therefore shows that the short drag started
		// none.
		Thread.sleep(300);
		Screens.idleUntil(() -> true);
		assertEquals(12, Screens.rows(activity, 0).getCount());
		pull(0, 400);
		// A long enough drag refreshes the list, which drops back to the first page of 5.
		waitForRows(0, 5);
	}

	/** Waits, without running the main looper, until this many requests have answered unseen. */
	private static void waitForAnswers(int count) throws Exception {
		// The queue holds messages that have been posted but not yet handled. Its list is read
		// through reflection under the queue's own lock, which MessageQueue also takes when it
		// adds messages.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			int finished = 0;
			synchronized (queue) {
				Message m = ReflectionHelpers.getField(queue, "mMessages");
				for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
					if (m.what == 3 && m.getTarget() != null // a sync barrier has no target
							&& m.getTarget().getClass().getName().endsWith("ResponderHandler")) {
						finished++; // async-http's finish message
					}
				}
			}
			// Answers stay counted because nothing here runs the looper, so a later call with a
			// larger count also counts the answers an earlier call saw.
			if (finished >= count) {
				return;
			}
			assertTrue("timed out waiting for the server", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void refreshDropsALoadMoreThatAnswersLate() throws Exception {
		launch();
		// The cursor feed on tab 2 opens with 10 rows. The other two tabs open with one server
		// page of 5.
		int[] firstCount = { 5, 5, 10 };
		for (int tab = 0; tab < 3; tab++) {
			waitForRows(tab, firstCount[tab]);
			String top = text(row(tab, 0), R.id.tv_content);
			loadMore(tab);
			// After this the load-more answer is queued on the main looper. Nothing in between
			// runs the looper, so it is still undelivered when the refresh starts.
			waitForAnswers(1); // the next page is in, but the app has not seen it before the refresh
			pull(tab, 400);
			// A count of 2 means both the load-more answer and the refresh answer are queued. The
			// idle that follows delivers them, and the load-more answer is first.
			waitForAnswers(2);
			Screens.idleUntil(() -> true);
			// The count and the top row match the first load, so the app ignored the stale next
			// page instead of appending it to the refreshed list.
			assertEquals(firstCount[tab], Screens.rows(activity, tab).getCount());
			assertEquals(top, text(row(tab, 0), R.id.tv_content));
		}
	}

	@Test
	public void secondFeedPagesAndPassesPictureHeight() throws Exception {
		launch();
		waitForRows(1, 5);
		View first = row(1, 0);
		assertEquals("当你发现作业还没写完", text(first, R.id.tv_content));
		// This tab's dates include seconds, unlike the home feed's format.
		assertEquals("12-01 09:00:00", text(first, R.id.tv_date));
		assertEquals("来自外太空", text(row(1, 4), R.id.tv_name));

		first.findViewById(R.id.img_content).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://api.bao.fm/pics/pic_green.png", intent.getStringExtra("url"));
		// The detail screen receives the item's picture URL and its height of 160 as extras.
		assertEquals(160, intent.getIntExtra("height", 0));

		loadMore(1);
		waitForRows(1, 10);
		assertEquals("打开冰箱发现是空的", text(row(1, 5), R.id.tv_content));
	}

	@Test
	public void cursorFeedSendsMinIdBackAndRefreshRestarts() throws Exception {
		// Tab 2 asks for items below max_id, newest first. With 12 items, 10 fit on the first
		// page, and the reply's min_id becomes the next max_id.
		launch();
		waitForRows(2, 10);
		assertEquals("表弟说他要当科学家，第一个实验是研究作业能不能自己写完。", text(row(2, 0), R.id.tv_content));

		loadMore(2);
		waitForRows(2, 12);
		assertEquals("坐公交给老人让座，老人说：小伙子，我只坐两站，你坐吧，我站着显年轻。",
				text(row(2, 11), R.id.tv_content));
		// The server finds no id below the last min_id. It answers with an empty list and sends
		// back the same min_id, so the list keeps its 12 rows.
		loadMore(2); // past the end: the list stays
		Thread.sleep(300);
		Screens.idleUntil(() -> true);
		assertEquals(12, Screens.rows(activity, 2).getCount());

		// A refresh starts again from max_id 0, which gives the newest 10 rows.
		pull(2, 400);
		waitForRows(2, 10);
		assertEquals("表弟说他要当科学家，第一个实验是研究作业能不能自己写完。", text(row(2, 0), R.id.tv_content));
	}

	@Test
	public void pageOneFailureShowsRetryWhichReloads() throws Exception {
		// With no server the first request fails. launch still returns, because the loading layout
		// hides on failure too.
		FeedServer.stop();
		launch();
		View page = Screens.page(activity, 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_nonotwork).getVisibility());
		// The list already has an adapter here, but it is empty, so rows is not null.
		assertEquals(0, Screens.rows(activity, 0).getCount());

		FeedServer.start();
		// The retry button sends the request again, and this time it succeeds.
		page.findViewById(R.id.imgbtn_load).performClick();
		waitForRows(0, 5);
		assertEquals(View.GONE, page.findViewById(R.id.tv_nonotwork).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.imgbtn_load).getVisibility());
	}

	@Test
	public void pictureTapOpensItAndSaveWritesIt() throws Exception {
		launch();
		waitForRows(0, 5);
		row(0, 0).findViewById(R.id.img_content).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// FeedServer serves a picture by the last part of its path, so this URL reads pic_red.png
		// from its data folder.
		assertEquals("http://pic.moumentei.com/system/pictures/1023/10230045/medium/pic_red.png",
				intent.getStringExtra("url"));

		final ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
				intent).setup().get();
		final ImageView picture = (ImageView) detail.findViewById(R.id.img_detail);
		// The picture loads off the main thread, so the test waits until the bitmap is in the
		// view, checked by the color of one pixel.
		Screens.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == 0xffdc3c3c);

		// Saving needs mounted external storage, which Robolectric must be told about. The save
		// root is moved into the test's temporary folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotoSaveConfig.rootFile = folder.getRoot();
		Screens.actionItem(detail).performClick();
		Screens.idleUntil(() -> "图片保存在/sdcard/joke/下".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = folder.getRoot().listFiles();
		assertEquals(1, saved.length);
		// Exactly one file is written, and it is byte for byte the served PNG.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(FeedServer.DATA, "pic_red.png").toPath()),
				Files.readAllBytes(saved[0].toPath())));

		// Tapping the picture finishes the screen. A second instance is built from the same intent
		// to check that the home item finishes it too.
		picture.performClick();
		assertTrue(detail.isFinishing());
		ImageDetailActivity other = Robolectric.buildActivity(ImageDetailActivity.class, intent)
				.setup().get();
		other.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		assertTrue(other.isFinishing());
	}

	@Test
	public void postSendsItsMapAsFormFields() throws Exception {
		final AtomicReference<String> received = new AtomicReference<String>();
		// Port 0 lets the system pick a free port, which is read back for the URL. The handler
		// records the raw request body.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends a 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		final AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
		AsyncHttpClientUtil.post("http://localhost:" + server.getAddress().getPort() + "/",
				Collections.singletonMap("content", "笑话"), new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						// onFinish comes through the main looper, so the wait below must idle it
						// to see this flag.
						done.set(true);
					}
				});
		Screens.idleUntil(() -> done.get());
		server.stop(0);
		// The map is sent as a URL-encoded form body, with the value's UTF-8 bytes
		// percent-escaped.
		assertEquals("content=%E7%AC%91%E8%AF%9D", received.get());
	}
}

/*
 * Checks the SQLite cache layer three ways. A feed loaded online is shown again from the cache
 * when the app starts without a network. BaseDaoImpl round-trips AshameDBModel rows through every
 * query method. DBHelper's annotation-built schema gains new columns on upgrade.
 */
package com.weltazo.joke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;

import com.weltazo.joke.activity.MyMainActivity;
import com.weltazo.joke.model.AshameDBModel;
import com.weltazo.joke.stubs.FeedServer;
import com.weltazo.tzschool.dao.impl.AshameDBModelDaoImpl;
import com.weltazo.tzschool.db.DBHelper;
import com.weltazo.tzschool.db.anotation.Column;
import com.weltazo.tzschool.db.anotation.Id;
import com.weltazo.tzschool.db.anotation.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {

	@Test
	public void feedStartedOfflineListsItsCachedPage() throws Exception {
		FeedServer.start();
		final MyMainActivity online = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// Five rows on tab 1 are the online result that the offline checks below expect to see
		// again.
		Screens.idleUntil(() -> Screens.rows(online, 1) != null
				&& Screens.rows(online, 1).getCount() == 5);
		FeedServer.stop();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, CheckNetUtil.isNetworkAvailable returns false, and the
		// activity reports this with the not_networker_tip toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		MyMainActivity offline = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		assertEquals(offline.getString(R.string.not_networker_tip), ShadowToast.getTextOfLatestToast());
		// The second activity has no server and no network, so these five rows can only come from
		// what the first run stored. A GONE loading layout shows that the page finished without a
		// fetch.
		assertEquals(5, Screens.rows(offline, 1).getCount());
		assertEquals(View.GONE,
				Screens.page(offline, 1).findViewById(R.id.loadinglayout).getVisibility());
	}

	@Test
	public void baseDaoMapsEntitiesThroughTheirAnnotations() {
		AshameDBModelDaoImpl dao = new AshameDBModelDaoImpl(RuntimeEnvironment.getApplication());
		// a, b and c are the row ids SQLite assigned, used below as keys.
		long a = dao.insert(model("[1]"));
		long b = dao.insert(model("[2]"));
		long c = dao.insert(model("[3]"));
		assertEquals(3, dao.find().size());
		assertEquals("[2]", dao.get((int) b).getJsonStr());
		assertEquals((int) b, dao.get((int) b).get_ID());

		AshameDBModel changed = dao.get((int) a);
		changed.setJsonStr("[1a]");
		// update matches on _id, so only row a changes and row b keeps "[2]".
		dao.update(changed);
		assertEquals("[1a]", dao.get((int) a).getJsonStr());
		assertEquals("[2]", dao.get((int) b).getJsonStr());

		assertTrue(dao.isExist("jsonStr = ?", new String[] { "[3]" }));
		assertFalse(dao.isExist("jsonStr = ?", new String[] { "[9]" }));
		// The rows after a are b and c; ordering by _id descending with limit "1" leaves only c,
		// "[3]".
		List<AshameDBModel> found = dao.find(null, "_id > ?", new String[] { String.valueOf(a) },
				null, null, "_id DESC", "1");
		assertEquals(1, found.size());
		assertEquals("[3]", found.get(0).getJsonStr());
		// _id >= b matches b and c, two rows.
		assertEquals(2, dao.rawQuery("SELECT * FROM t_ashame WHERE _id >= ?",
				new String[] { String.valueOf(b) }).size());
		List<Map<String, String>> maps = dao.query2MapList("SELECT jsonStr FROM t_ashame WHERE _id = ?",
				new String[] { String.valueOf(c) });
		assertEquals("[3]", maps.get(0).get("jsonStr"));
		// The Long c binds to the ? and matches the INTEGER key.
		dao.execSql("UPDATE t_ashame SET jsonStr = ? WHERE _id = ?", new Object[] { "[3c]", c });
		assertEquals("[3c]", dao.get((int) c).getJsonStr());

		dao.delete((int) a);
		assertNull(dao.get((int) a));
		// The varargs form deletes b and c one at a time, leaving the table empty.
		dao.delete(Integer.valueOf((int) b), Integer.valueOf((int) c));
		assertEquals(0, dao.find().size());
		dao.insert(model("[4]"));
		dao.deleteAll();
		assertEquals(0, dao.find().size());
		// The DAO never closes the helper's database, so it is still open after all these calls.
		assertTrue(dao.getDbHelper().getWritableDatabase().isOpen());
	}

	private static AshameDBModel model(String json) {
		AshameDBModel model = new AshameDBModel();
		model.setJsonStr(json);
		return model;
	}

	/**
	 * First shape of t_note; NoteV2 below maps the same table and adds two columns marked
	 * isAddColumn.
	 */
	@Table(name = "t_note")
	public static class NoteV1 {
		@Column(name = "_id")
		@Id
		private int id;
		@Column(name = "title", length = 20)
		private String title;
	}

	@Table(name = "t_note")
	public static class NoteV2 {
		@Column(name = "_id")
		@Id
		private int id;
		@Column(name = "title", length = 20)
		private String title;
		@Column(name = "score", isAddColumn = true)
		private double score;
		/**
		 * The explicit type replaces the one the String field would give, so the column is not
		 * declared TEXT.
		 */
		@Column(name = "views", type = "Integer", isAddColumn = true)
		private String views;
	}

	@Test
	public void schemaComesFromAnnotationsAndUpgradeAddsColumns() {
		Context context = RuntimeEnvironment.getApplication();
		// Opening at version 1 runs onCreate; reopening the same file at version 2 runs onUpgrade,
		// which adds score and views.
		new DBHelper(context, "note_db", null, 1, new Class<?>[] { NoteV1.class })
				.getWritableDatabase().close();
		SQLiteDatabase db = new DBHelper(context, "note_db", null, 2,
				new Class<?>[] { NoteV2.class }).getWritableDatabase();
		List<String> columns = new ArrayList<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(t_note)", null);
		while (cursor.moveToNext()) {
			columns.add(cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getInt(5));
		}
		cursor.close();
		// _id is the only primary key, title keeps its length, and score gets REAL from its double
		// type.
		assertEquals("[_id INTEGER 1, title TEXT(20) 0, score REAL 0, views INTEGER 0]",
				columns.toString());
	}
}

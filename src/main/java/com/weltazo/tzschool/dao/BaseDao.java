/*
 * Generic data-access contract for an entity type T over SQLite. It covers insert, update, get and
 * delete by integer id, single or several ids at once, and raw SQL execution. It also covers
 * queries that return entities or string maps, an existence check, and access to the underlying
 * SQLiteOpenHelper.
 */
package com.weltazo.tzschool.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface BaseDao<T> {

	public long insert(T entity);

	public List<Map<String, String>> query2MapList(String sqlState,
			String[] selectionArgs);

	public void execSql(String sqlState, Object[] params);

	public List<T> rawQuery(String sqlState, String[] selectionArgs);

	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit);

	public List<T> find();

	public boolean isExist(String columnAndValue, String[] arrays);

	public void update(T entity);

	public T get(int id);

	public void delete(int id);

	public void delete(Integer... ints);

	public SQLiteOpenHelper getDbHelper();

}

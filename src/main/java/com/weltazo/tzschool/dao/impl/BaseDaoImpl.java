/*
 * Generic data access for one annotated entity class. The constructor reads the table name from
 * @Table and collects the @Column fields, noting the @Id one. Writes turn those fields into
 * ContentValues, and reads turn cursor rows back into new entities, so both directions depend on
 * the same field list. Each call gets the database from the helper instead of holding one.
 */
package com.weltazo.tzschool.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltazo.tzschool.dao.BaseDao;
import com.weltazo.tzschool.db.anotation.Column;
import com.weltazo.tzschool.db.anotation.Id;
import com.weltazo.tzschool.db.anotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过@Table、@Column、@Id注解在表的行和实体T之间转换的BaseDao实现
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private Field idField;
	/**
	 * Covers declared fields of the entity class only, in reflection order; fields inherited from
	 * a superclass are not mapped.
	 */
	private List<Field> columnFields = new ArrayList<Field>();

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		// The class must carry @Table; without it getAnnotation returns null and construction
		// fails with a NullPointerException.
		this.tableName = clazz.getAnnotation(Table.class).name();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				columnFields.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					// idField stays null when no column has @Id, and then update, get and delete
					// cannot build their WHERE clause.
					idField = field;
				}
			}
		}
	}

	@Override
	public long insert(T entity) {
		// Returns the row id from SQLiteDatabase.insert, or -1 if the insert failed. The id column
		// is left out, so SQLite assigns it.
		return dbHelper.getWritableDatabase().insert(tableName, null,
				toContentValues(entity));
	}

	@Override
	public List<Map<String, String>> query2MapList(String sqlState,
			String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sqlState,
				selectionArgs);
		// Every value is read with getString, so a number 5 comes back as "5". No matching rows
		// gives an empty list.
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (String name : cursor.getColumnNames()) {
				map.put(name, cursor.getString(cursor.getColumnIndex(name)));
			}
			list.add(map);
		}
		cursor.close();
		return list;
	}

	@Override
	public void execSql(String sqlState, Object[] params) {
		// The bind-argument overload is used only when there are arguments to bind.
		if (params == null) {
			dbHelper.getWritableDatabase().execSQL(sqlState);
		} else {
			dbHelper.getWritableDatabase().execSQL(sqlState, params);
		}
	}

	@Override
	public List<T> rawQuery(String sqlState, String[] selectionArgs) {
		return toList(dbHelper.getReadableDatabase().rawQuery(sqlState,
				selectionArgs));
	}

	@Override
	public List<T> find(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// Null arguments leave out their clause, and null columns selects every column. limit is
		// passed as text, such as "1".
		return toList(dbHelper.getReadableDatabase().query(tableName, columns,
				selection, selectionArgs, groupBy, having, orderBy, limit));
	}

	@Override
	public List<T> find() {
		return find(null, null, null, null, null, null, null);
	}

	@Override
	public boolean isExist(String columnAndValue, String[] arrays) {
		// columnAndValue becomes the WHERE clause as written, and arrays binds its ? marks. For
		// example, "jsonStr = ?" with {"[3]"} on t_ashame runs SELECT COUNT(*) FROM t_ashame WHERE
		// jsonStr = ?.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + tableName + " WHERE " + columnAndValue,
				arrays);
		// COUNT(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
		// count.
		cursor.moveToFirst();
		boolean exist = cursor.getInt(0) > 0;
		cursor.close();
		return exist;
	}

	@Override
	public void update(T entity) {
		try {
			// Every non-id column is overwritten, including ones the caller left null. The row is
			// matched by the value of the entity's id field.
			dbHelper.getWritableDatabase().update(tableName,
					toContentValues(entity), idWhere(),
					new String[] { String.valueOf(idField.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public T get(int id) {
		List<T> list = find(null, idWhere(),
				new String[] { String.valueOf(id) }, null, null, null, null);
		// Returns null when no row has that id.
		return list.size() > 0 ? list.get(0) : null;
	}

	@Override
	public void delete(int id) {
		dbHelper.getWritableDatabase().delete(tableName, idWhere(),
				new String[] { String.valueOf(id) });
	}

	@Override
	public void delete(Integer... ints) {
		for (Integer id : ints) {
			// Each id is deleted by its own DELETE statement.
			delete(id.intValue());
		}
	}

	/**
	 * 删除表中所有行
	 */
	public void deleteAll() {
		dbHelper.getWritableDatabase().delete(tableName, null, null);
	}

	@Override
	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	private String idWhere() {
		// For an id column named _id this yields "_id = ?".
		return idField.getAnnotation(Column.class).name() + " = ?";
	}

	/**
	 * 除@Id外的各字段，主键由SQLite填写
	 */
	private ContentValues toContentValues(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columnFields) {
				if (!field.isAnnotationPresent(Id.class)) {
					Object value = field.get(entity);
					// Values are stored as strings, and SQLite's column affinity turns numeric
					// text back into numbers in INTEGER or REAL columns. A null field stores NULL.
					values.put(field.getAnnotation(Column.class).name(),
							value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// The entity needs a no-argument constructor.
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columnFields) {
					int index = cursor.getColumnIndex(field.getAnnotation(
							Column.class).name());
					// Columns missing from the query, for example when only some columns were
					// selected, and NULL values leave the field at its default.
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					// Only int, long and double, boxed or not, get typed reads. A field of any
					// other type is set from getString, which only a String field accepts.
					if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (type == double.class || type == Double.class) {
						field.set(entity, cursor.getDouble(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			// Reflection failures surface as unchecked exceptions, and the finally block closes
			// the cursor on both paths.
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}

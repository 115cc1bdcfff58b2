/*
 * Creates and upgrades tables from the annotated entity classes passed in at construction.
 * onCreate issues one CREATE TABLE per class listing every @Column field. onUpgrade issues ALTER
 * TABLE ADD COLUMN for each field flagged isAddColumn. Both build column text through
 * columnDefinition, and SQLiteOpenHelper picks which one runs by comparing the stored version with
 * the one given here.
 */
package com.weltazo.tzschool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltazo.tzschool.db.anotation.Column;
import com.weltazo.tzschool.db.anotation.Id;
import com.weltazo.tzschool.db.anotation.Table;

import java.lang.reflect.Field;

/**
 * 按实体类的注解建表，升级时增加isAddColumn的字段
 */
public class DBHelper extends SQLiteOpenHelper {

	private Class<?>[] clazz;

	public DBHelper(Context context, String name, CursorFactory factory,
			int version, Class<?>[] clazz) {
		super(context, name, factory, version);
		this.clazz = clazz;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// For example, NoteV1 in the tests yields CREATE TABLE t_note (_id INTEGER PRIMARY KEY
		// AUTOINCREMENT, title TEXT(20)). Column order follows getDeclaredFields.
		for (Class<?> c : clazz) {
			StringBuilder sb = new StringBuilder("CREATE TABLE ")
					.append(c.getAnnotation(Table.class).name()).append(" (");
			// The separator starts empty, so no comma comes before the first column.
			String separator = "";
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					sb.append(separator).append(columnDefinition(field));
					separator = ", ";
				}
			}
			db.execSQL(sb.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are not read, so every flagged field is added on each upgrade.
		// A flagged column must therefore not already exist in the table being upgraded.
		for (Class<?> c : clazz) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null && column.isAddColumn()) {
					db.execSQL("ALTER TABLE " + c.getAnnotation(Table.class).name()
							+ " ADD COLUMN " + columnDefinition(field));
				}
			}
		}
	}

	/**
	 * 字段名、类型（未给出时按Java类型）、长度；主键为SQLite自动填写的整数主键
	 */
	private static String columnDefinition(Field field) {
		Column column = field.getAnnotation(Column.class);
		if (field.isAnnotationPresent(Id.class)) {
			// AUTOINCREMENT needs an INTEGER PRIMARY KEY, which makes this column the rowid that
			// SQLite fills on insert.
			return column.name() + " INTEGER PRIMARY KEY AUTOINCREMENT";
		}
		String type = column.type();
		// An explicit type, such as "Integer", is used as written; an empty one is derived from
		// the Java field type.
		if (type.length() == 0) {
			Class<?> t = field.getType();
			if (t == int.class || t == Integer.class || t == long.class
					|| t == Long.class || t == short.class || t == boolean.class) {
				type = "INTEGER";
			} else if (t == float.class || t == Float.class || t == double.class
					|| t == Double.class) {
				type = "REAL";
			} else {
				type = "TEXT";
			}
		}
		if (column.length() > 0) {
			// The length only decorates the declared type, as in TEXT(20); SQLite does not enforce
			// it.
			type += "(" + column.length() + ")";
		}
		return column.name() + " " + type;
	}
}

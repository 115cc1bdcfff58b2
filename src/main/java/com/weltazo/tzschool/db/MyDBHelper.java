/*
 * Builds a database helper by handing a fixed database name, version 1 and three model classes to
 * the DBHelper superclass.
 */
package com.weltazo.tzschool.db;

import android.content.Context;

import com.weltazo.joke.model.AshameDBModel;
import com.weltazo.joke.model.BaoFmDBModel;
import com.weltazo.joke.model.JieCaoDBModel;

public class MyDBHelper extends DBHelper {

	// 数据库版本号
	private static final int DBVERSION = 1;
	// 数据库名
	private static final String DBNAME = "joke_db";
	// 数据库表 实体字节码数组
	private static final Class<?>[] clazz = new Class<?>[] {
			AshameDBModel.class, BaoFmDBModel.class, JieCaoDBModel.class,
			 };

	public MyDBHelper(Context context) {
		// Every instance passes the same static name, version and class array, so new models are
		// added only through clazz.
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}

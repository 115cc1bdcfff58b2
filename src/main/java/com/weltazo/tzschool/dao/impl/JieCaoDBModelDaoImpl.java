/*
 * Connects BaseDaoImpl with JieCaoDBModel through a MyDBHelper created for each DAO instance.
 */
package com.weltazo.tzschool.dao.impl;

import android.content.Context;

import com.weltazo.joke.model.JieCaoDBModel;
import com.weltazo.tzschool.db.MyDBHelper;

public class JieCaoDBModelDaoImpl extends BaseDaoImpl<JieCaoDBModel> {

	public JieCaoDBModelDaoImpl(Context context) {
		super(new MyDBHelper(context), JieCaoDBModel.class);
	}
}

/*
 * Binds BaseDaoImpl to AshameDBModel and opens it through a new MyDBHelper for each DAO instance.
 */
package com.weltazo.tzschool.dao.impl;

import android.content.Context;

import com.weltazo.joke.model.AshameDBModel;
import com.weltazo.tzschool.db.MyDBHelper;

public class AshameDBModelDaoImpl extends BaseDaoImpl<AshameDBModel> {

	public AshameDBModelDaoImpl(Context context) {
		super(new MyDBHelper(context), AshameDBModel.class);
	}
}

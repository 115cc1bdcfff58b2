/*
 * Ties BaseDaoImpl to BaoFmDBModel, with each DAO instance creating its own MyDBHelper.
 */
package com.weltazo.tzschool.dao.impl;

import android.content.Context;

import com.weltazo.joke.model.BaoFmDBModel;
import com.weltazo.tzschool.db.MyDBHelper;

public class BaoFmDBModelDaoImpl extends BaseDaoImpl<BaoFmDBModel> {

	public BaoFmDBModelDaoImpl(Context context) {
		super(new MyDBHelper(context), BaoFmDBModel.class);
	}
}

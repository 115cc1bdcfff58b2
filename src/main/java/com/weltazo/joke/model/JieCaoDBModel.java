/*
 * Row model for table t_jiecao, mapped by annotations: an integer _id key column and one column
 * holding a JSON string of the cached content.
 */
package com.weltazo.joke.model;

import com.weltazo.tzschool.db.anotation.Column;
import com.weltazo.tzschool.db.anotation.Id;
import com.weltazo.tzschool.db.anotation.Table;

@Table(name = "t_jiecao")
public class JieCaoDBModel {

	@Column(name = "_id", type = "Integer")
	@Id
	private int _ID;
	@Column(name = "jsonStr")
	private String jsonStr;

	public int get_ID() {
		return _ID;
	}

	public void set_ID(int _ID) {
		this._ID = _ID;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

}

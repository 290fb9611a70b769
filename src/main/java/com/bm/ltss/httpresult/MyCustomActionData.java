/*
 * Extends Result and adds a list of MyActionObject rows; MyCustomActionResult nests an instance of
 * it as its data field.
 */
package com.bm.ltss.httpresult;

import com.bm.ltss.model.MyActionObject;

import java.util.List;

/**
 * 我的定制data
 *
 */
public class MyCustomActionData extends Result {

	private List<MyActionObject> rows;

	public List<MyActionObject> getRows() {
		return rows;
	}

	public void setRows(List<MyActionObject> rows) {
		this.rows = rows;
	}

}

/*
 * Extends Data with an ArrayList of IndexRemind rows, which IndexRemindResult carries as its data
 * field.
 */
package com.bm.ltss.httpresult;

import com.bm.ltss.model.IndexRemind;

import java.util.ArrayList;

/**
 * 主页提醒data
 *
 */
public class IndexRemindData extends Data {

	private ArrayList<IndexRemind> rows;

	public ArrayList<IndexRemind> getRows() {
		return rows;
	}

	public void setRows(ArrayList<IndexRemind> rows) {
		this.rows = rows;
	}

}

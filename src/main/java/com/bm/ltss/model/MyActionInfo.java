/*
 * Page of the user's activities, held in rows as a list of MyActionObject entries.
 */
package com.bm.ltss.model;

import java.util.List;

/**
 * 我的活动列表
 *
 */
public class MyActionInfo {

	private List<MyActionObject> rows;

	public List<MyActionObject> getRows() {
		return rows;
	}

	public void setRows(List<MyActionObject> rows) {
		this.rows = rows;
	}

}

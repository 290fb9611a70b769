/*
 * Page of amateur events for a list, with the entries held in rows as AmateurGameObject items.
 */
package com.bm.ltss.model.amateur;

import java.util.List;

/**
 * @ClassName: AmateurGameList
 * @Description: 赛事列表data
 */
public class AmateurGameList {

	private List<AmateurGameObject> rows;

	public List<AmateurGameObject> getRows() {
		return rows;
	}

	public void setRows(List<AmateurGameObject> rows) {
		this.rows = rows;
	}

}

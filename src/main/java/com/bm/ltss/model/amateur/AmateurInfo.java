/*
 * Holds one page of amateur news rows; rows stays null until setRows is called, because the field
 * has no initial list.
 */
package com.bm.ltss.model.amateur;

import java.util.ArrayList;

/**
 * @ClassName: AmateurInfo
 * @Description: 业余资讯列表data
 */
public class AmateurInfo {

	private ArrayList<AmateurInfoObject> rows;

	public ArrayList<AmateurInfoObject> getRows() {
		return rows;
	}

	public void setRows(ArrayList<AmateurInfoObject> rows) {
		this.rows = rows;
	}

}

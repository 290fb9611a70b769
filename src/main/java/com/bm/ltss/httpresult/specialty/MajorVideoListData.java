/*
 * Extends Data with a list of MajorVideo rows and is nested in MajorVideoLisResult; setRows keeps
 * the caller's list and does not make a copy.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.MajorVideo;

import java.util.List;

/**
 * 视频列表
 *
 */
public class MajorVideoListData extends Data{

	public void setRows(List<MajorVideo> rows) {
		this.rows = rows;
	}
	private List<MajorVideo> rows;
	public List<MajorVideo> getRows() {
		return rows;
	}
}

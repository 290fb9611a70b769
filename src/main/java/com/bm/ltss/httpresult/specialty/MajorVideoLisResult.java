/*
 * Extends Result with a MajorVideoListData payload, so the MajorVideo rows are reached through
 * getData().getRows().
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;

/**
 * 视频结果类
 */
public class MajorVideoLisResult extends Result{

	public void setData(MajorVideoListData data) {
		this.data = data;
	}
	private MajorVideoListData data;
	public MajorVideoListData getData() {
		return data;
	}
	
}

/*
 * Extends Result with a list of CalenderStateDateBean entries as its payload; setData keeps the
 * caller's list reference and does not copy it.
 */
package com.bm.ltss.httpresult;

import com.bm.ltss.model.CalenderStateDateBean;

import java.util.List;

/**
 * 赛程日历的数据请求
 *
 */
public class CalenderResult extends Result{
	private List<CalenderStateDateBean> data;

	public List<CalenderStateDateBean> getData() {
		return data;
	}

	public void setData(List<CalenderStateDateBean> data) {
		this.data = data;
	}
	
}

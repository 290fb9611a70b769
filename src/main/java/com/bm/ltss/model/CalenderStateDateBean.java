/*
 * Marks one calendar date that has events. The date stays a string and is never parsed here.
 */
package com.bm.ltss.model;

/**
 * 日历上有赛事/活动的日期 实体类
 *
 */
public class CalenderStateDateBean {

	private String startDate;// yyyy-MM-dd

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}

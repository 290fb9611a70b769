/*
 * One entry in the user's activity list: id, title, content, place, date, time and kind. All
 * fields are strings with plain getters and setters. The date and time stay as sent, and type must
 * be compared as text ("1" or "2"). The fields match MyCustomActionDetail one for one.
 */
package com.bm.ltss.model;

/**
 * 我的活动 实体类
 *
 */
public class MyActionObject {

	private String eid;// 活动id
	private String title;// 标题
	private String content;// 内容
	private String address;// 地点
	private String edate;// 日期
	private String edatetime;// 时间
	private String type;// 1 专业 2 业余

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEdate() {
		return edate;
	}

	public void setEdate(String edate) {
		this.edate = edate;
	}

	public String getEdatetime() {
		return edatetime;
	}

	public void setEdatetime(String edatetime) {
		this.edatetime = edatetime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}

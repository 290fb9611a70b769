/*
 * Home-page reminder entry with an id, type, name and start time. All four are strings set and
 * read through plain accessors, with no validation.
 */
package com.bm.ltss.model;

/**
 * 主页提醒 实体类
 *
 */
public class IndexRemind {

	private String id;
	private String type;// 提醒类型
	private String name;
	private String startTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}

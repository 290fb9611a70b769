/*
 * Advertisement record with a title, start time, image and HTML body. All four are plain strings
 * with no parsing or checks.
 */
package com.bm.ltss.model;

/**
 * 广告 实体类
 *
 */
public class Ads {

	private String name;// 标题
	/**
	 * Kept as text, so its format is whatever the sender used.
	 */
	private String beginTime;// 开始时间
	private String aimg;// 图片
	private String intro;// 内容（html）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getAimg() {
		return aimg;
	}

	public void setAimg(String aimg) {
		this.aimg = aimg;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

}

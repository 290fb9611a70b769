/*
 * Amateur event as shown in a list: id, project type, name, logo, city, organiser, start date and
 * start time, all as strings. It has the same fields as AmateurCollcetInfo except province. Values
 * are stored and returned unchanged with no checks, so a field the sender left out stays null.
 */
package com.bm.ltss.model.amateur;

/**
 * @ClassName: AmateurGameObject
 * @Description: 业余赛事列表项实体类
 */
public class AmateurGameObject {

	private String aid;// 赛事id
	private String typeId;// 项目 1-5
	private String racTitle;// 赛事名称
	private String logoImg;
	private String city;
	private String sponsor;// 主办方
	private String startDate;
	private String startTime;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getRacTitle() {
		return racTitle;
	}

	public void setRacTitle(String racTitle) {
		this.racTitle = racTitle;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}

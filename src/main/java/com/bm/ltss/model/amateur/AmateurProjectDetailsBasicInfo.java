/*
 * Carries the basic details of one amateur event as plain strings, with one getter and setter per
 * field and no checks or conversions. Every value, including state, fee and dates, is kept exactly
 * as set, so callers parse or compare the text themselves.
 */
package com.bm.ltss.model.amateur;

/**
 * @ClassName: AmateurProjectDetailsBasicInfo
 * @Description: 业余赛事详情基本信息
 */
public class AmateurProjectDetailsBasicInfo {

	private String aid;// 赛事id
	private String racTitle;// 赛事名称
	private String intro;// 简介（html）
	private String shareUrl;
	private String logoImg;
	/**
	 * The state is text, so test it with equals on "0", "1" or "2" rather than numeric comparison;
	 * any other value passes through unchanged.
	 */
	private String state;// 0 未开始报名 1 报名中 2 已结束
	/**
	 * Start and end are each split into a date string and a time string; nothing here joins or
	 * checks them.
	 */
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;
	private String city;
	private String province;
	/**
	 * The fee is text, so it must be parsed before any arithmetic, and a null or empty value is
	 * stored as is.
	 */
	private String lmoney;// 报名费
	private String phone;// 联系电话
	private String sponsor;// 主办方

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getRacTitle() {
		return racTitle;
	}

	public void setRacTitle(String racTitle) {
		this.racTitle = racTitle;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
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

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getLmoney() {
		return lmoney;
	}

	public void setLmoney(String lmoney) {
		this.lmoney = lmoney;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

}

/*
 * Holds one golf row as a mutable bean of string fields: each property is a private field with a
 * plain getter and setter, and nothing validates, converts or links the values, so a field stays
 * null until its setter runs. Scores, rankings, dates and ids all stay text, so a caller that
 * sorts or adds them must parse them first. It implements Serializable with no serialVersionUID
 * declared, so the runtime derives one from the class shape, and adding, removing or retyping a
 * field makes copies serialized earlier unreadable.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

public class MajorGolfTeamList implements Serializable {
	private String name;//赛事名称
	private String type3Id;
	private String type2Id;
	private String type1Name;
	private String type3Name;
	private String type2Name;
	private String racName;
	/**
	 * Ranking is kept as text, so plain string comparison puts "10" before "2"; convert it to a
	 * number before sorting rows by it.
	 */
	private String ranking;
	private String bannerImg;
	private String totalMark;
	private String nationnality;
	private String englishName;
	/**
	 * startTime and startDate are separate strings; nothing here parses them, checks their format
	 * or keeps them consistent with each other.
	 */
	private String startTime;
	private String startDate;
	private String epicycle;
	private String racId;
	private String golfId;
	private String tid;
	/**
	 * For bean introspection the property name comes from getVedioLink and setVedioLink, not from
	 * the field, so renaming only the field keeps the property name, while renaming the accessors
	 * changes it; the same holds for vedioTitle and vedioCover.
	 */
	private String vedioLink;
	private String vedioTitle;
	private String vedioCover;
	private String thru;
	/**
	 * The four round values share one declaration but each has its own getter and setter below,
	 * listed in the order r3, r4, r2, r1.
	 */
	private String r1,r2,r3,r4;
	/**
	 * SpecialtyGolfDetail declares the same fields as this class, except that it has videoSource
	 * in place of shareUrl.
	 */
	private String shareUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType3Id() {
		return type3Id;
	}

	public void setType3Id(String type3Id) {
		this.type3Id = type3Id;
	}

	public String getType2Id() {
		return type2Id;
	}

	public void setType2Id(String type2Id) {
		this.type2Id = type2Id;
	}

	public String getType1Name() {
		return type1Name;
	}

	public void setType1Name(String type1Name) {
		this.type1Name = type1Name;
	}

	public String getType3Name() {
		return type3Name;
	}

	public void setType3Name(String type3Name) {
		this.type3Name = type3Name;
	}

	public String getType2Name() {
		return type2Name;
	}

	public void setType2Name(String type2Name) {
		this.type2Name = type2Name;
	}

	public String getRacName() {
		return racName;
	}

	public void setRacName(String racName) {
		this.racName = racName;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public String getTotalMark() {
		return totalMark;
	}

	public void setTotalMark(String totalMark) {
		this.totalMark = totalMark;
	}

	public String getNationnality() {
		return nationnality;
	}

	public void setNationnality(String nationnality) {
		this.nationnality = nationnality;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEpicycle() {
		return epicycle;
	}

	public void setEpicycle(String epicycle) {
		this.epicycle = epicycle;
	}

	public String getRacId() {
		return racId;
	}

	public void setRacId(String racId) {
		this.racId = racId;
	}

	public String getGolfId() {
		return golfId;
	}

	public void setGolfId(String golfId) {
		this.golfId = golfId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getVedioLink() {
		return vedioLink;
	}

	public void setVedioLink(String vedioLink) {
		this.vedioLink = vedioLink;
	}

	public String getVedioTitle() {
		return vedioTitle;
	}

	public void setVedioTitle(String vedioTitle) {
		this.vedioTitle = vedioTitle;
	}

	public String getVedioCover() {
		return vedioCover;
	}

	public void setVedioCover(String vedioCover) {
		this.vedioCover = vedioCover;
	}

	public String getThru() {
		return thru;
	}

	public void setThru(String thru) {
		this.thru = thru;
	}

	public String getR3() {
		return r3;
	}

	public void setR3(String r3) {
		this.r3 = r3;
	}

	public String getR4() {
		return r4;
	}

	public void setR4(String r4) {
		this.r4 = r4;
	}

	public String getR2() {
		return r2;
	}

	public void setR2(String r2) {
		this.r2 = r2;
	}

	public String getR1() {
		return r1;
	}

	public void setR1(String r1) {
		this.r1 = r1;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}

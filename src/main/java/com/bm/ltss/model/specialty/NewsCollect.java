/*
 * Holds one news item as a serializable bean of string fields with plain getters and setters and
 * no logic, so each value stays null until it is set and is never checked or converted. The five
 * logo images are separate numbered fields rather than a list, declared in the order 1, 3, 5, 2,
 * 4. NewsDetailsInfo has the same numbered fields and adds a list form.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

public class NewsCollect implements Serializable {
	private String coverImg;
	/**
	 * logoImg1 to logoImg5 are independent of each other; nothing requires them to be filled in
	 * order, so a reader should check each one for null instead of stopping at the first gap.
	 */
	private String logoImg1;
	private String logoImg3;
	private String logoImg5;
	private String logoImg2;
	private String logoImg4;
	private String resource;
	private String content;
	private String viewScreen;
	private String sponsor;
	private String type2Id;
	/**
	 * pubtime is text with no format enforced; string order matches time order only for a
	 * fixed-width format with the largest unit first, so parse it before comparing dates.
	 */
	private String pubtime;
	/**
	 * recommend is a String rather than a boolean, so what counts as recommended depends only on
	 * the values that callers store.
	 */
	private String recommend;
	private String type3Id;
	private String title2;
	private String title1;
	private String title;
	private String cid;
	private String coPonsor;
	private String type1Id;

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getLogoImg1() {
		return logoImg1;
	}

	public void setLogoImg1(String logoImg1) {
		this.logoImg1 = logoImg1;
	}

	public String getLogoImg3() {
		return logoImg3;
	}

	public void setLogoImg3(String logoImg3) {
		this.logoImg3 = logoImg3;
	}

	public String getLogoImg5() {
		return logoImg5;
	}

	public void setLogoImg5(String logoImg5) {
		this.logoImg5 = logoImg5;
	}

	public String getLogoImg2() {
		return logoImg2;
	}

	public void setLogoImg2(String logoImg2) {
		this.logoImg2 = logoImg2;
	}

	public String getLogoImg4() {
		return logoImg4;
	}

	public void setLogoImg4(String logoImg4) {
		this.logoImg4 = logoImg4;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getViewScreen() {
		return viewScreen;
	}

	public void setViewScreen(String viewScreen) {
		this.viewScreen = viewScreen;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getType2Id() {
		return type2Id;
	}

	public void setType2Id(String type2Id) {
		this.type2Id = type2Id;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getType3Id() {
		return type3Id;
	}

	public void setType3Id(String type3Id) {
		this.type3Id = type3Id;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getCoPonsor() {
		return coPonsor;
	}

	public void setCoPonsor(String coPonsor) {
		this.coPonsor = coPonsor;
	}

	public String getType1Id() {
		return type1Id;
	}

	public void setType1Id(String type1Id) {
		this.type1Id = type1Id;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

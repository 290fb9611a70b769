/*
 * Holds the full field set of one news item as a serializable bean: every property has a plain
 * getter and setter, nothing is validated or derived, and every field starts as null. It overlaps
 * NewsCollect but also carries category names, a list of logo images, video fields, a share URL
 * and a creation time. With no serialVersionUID declared, the serialization runtime derives one
 * from the class shape, so any change to the fields makes copies serialized earlier unreadable.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

public class NewsDetailsInfo implements Serializable {
	/**
	 * The three type names are stored next to the three type ids, but nothing here checks that a
	 * name matches its id or that both are set.
	 */
	private String type3Name;
	private String type2Name;
	/**
	 * logoImg is a List kept alongside logoImg1 to logoImg5, and nothing keeps the two forms in
	 * step: setting one leaves the other unchanged. The list is stored and returned by reference,
	 * so it can change through the getter.
	 */
	private List<String> logoImg;
	private String type1Name;
	private String resource;
	private String content;
	/**
	 * videoSource, videoLink, videoTitle and videoImg use the video spelling, unlike the
	 * vedio-prefixed fields in the golf classes, so a copy that matches property names will not
	 * pair them.
	 */
	private String videoSource;
	private String type2Id;
	private String type1Id;
	private String coPonsor;
	private String viewScreen;
	private String recommend;
	private String title2;
	private String coverImg;
	/**
	 * pubtime and createTime are separate text values; neither one is parsed, compared or set from
	 * the other.
	 */
	private String pubtime;
	private String type3Id;
	private String sponsor;
	private String title1;
	private String logoImg1;
	private String logoImg2;
	private String logoImg4;
	private String logoImg3;
	private String videoLink;
	private String videoTitle;
	private String videoImg;
	private String logoImg5;
	private String cid;
	private String title;
	/**
	 * shareUrl also appears on MajorGolfTeamList but not on NewsCollect, so converting from a
	 * NewsCollect leaves it null.
	 */
	private String shareUrl;
	private String createTime;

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

	public List<String> getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(List<String> logoImg) {
		this.logoImg = logoImg;
	}

	public String getType1Name() {
		return type1Name;
	}

	public void setType1Name(String type1Name) {
		this.type1Name = type1Name;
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

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public String getType2Id() {
		return type2Id;
	}

	public void setType2Id(String type2Id) {
		this.type2Id = type2Id;
	}

	public String getType1Id() {
		return type1Id;
	}

	public void setType1Id(String type1Id) {
		this.type1Id = type1Id;
	}

	public String getCoPonsor() {
		return coPonsor;
	}

	public void setCoPonsor(String coPonsor) {
		this.coPonsor = coPonsor;
	}

	public String getViewScreen() {
		return viewScreen;
	}

	public void setViewScreen(String viewScreen) {
		this.viewScreen = viewScreen;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getType3Id() {
		return type3Id;
	}

	public void setType3Id(String type3Id) {
		this.type3Id = type3Id;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getLogoImg1() {
		return logoImg1;
	}

	public void setLogoImg1(String logoImg1) {
		this.logoImg1 = logoImg1;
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

	public String getLogoImg3() {
		return logoImg3;
	}

	public void setLogoImg3(String logoImg3) {
		this.logoImg3 = logoImg3;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public String getLogoImg5() {
		return logoImg5;
	}

	public void setLogoImg5(String logoImg5) {
		this.logoImg5 = logoImg5;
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

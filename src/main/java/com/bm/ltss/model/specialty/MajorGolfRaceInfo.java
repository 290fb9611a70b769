/*
 * Carries the details of one golf event: name, start date and time, venue, length, markNum,
 * winner, a share link and a logo image. Every field is a String kept as set, so numbers such as
 * the length need parsing by the caller, and unset fields stay null. Serializable lets it be
 * passed in a Bundle.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 高尔夫赛事信息
 *
 */
public class MajorGolfRaceInfo implements Serializable {

	private String racName;
	private String startDate;
	private String startTime;
	private String racAddress;
	private String racLength;
	private String markNum;
	private String winner;
	/**
	 * shareUrl and logoImg are held as text only; nothing here opens or loads them.
	 */
	private String shareUrl;
	private String logoImg;

	public String getRacName() {
		return racName;
	}

	public void setRacName(String racName) {
		this.racName = racName;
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

	public String getRacAddress() {
		return racAddress;
	}

	public void setRacAddress(String racAddress) {
		this.racAddress = racAddress;
	}

	public String getRacLength() {
		return racLength;
	}

	public void setRacLength(String racLength) {
		this.racLength = racLength;
	}

	public String getMarkNum() {
		return markNum;
	}

	public void setMarkNum(String markNum) {
		this.markNum = markNum;
	}

	public String getWinner() {
		return winner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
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

}

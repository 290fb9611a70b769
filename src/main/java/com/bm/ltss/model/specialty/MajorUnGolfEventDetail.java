/*
 * Carries the detail of one non-golf match: id, event name, start date and time, both sides' names
 * and badges, the match report, reminder status, share link and a list of videos. Strings are
 * stored as set; the video list is held by reference, so the list given to setVedios is the same
 * one getVedios returns, and later changes to it show through.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

import com.bm.ltss.model.UnGolfVideoBean;

/**
 * 非高尔夫赛事详情
 *
 */
public class MajorUnGolfEventDetail implements Serializable {

	private String tid;
	private String racName;
	private String startDate;
	private String startTime;
	private String team1Name;
	private String team2Name;
	private String team1ClubImg;
	private String team2ClubImg;
	/**
	 * The report is one string, in whatever form the setter was given.
	 */
	private String competition;// 赛况
	private String alertStatus;// 提醒状态
	private String shareUrl;
	/**
	 * Writing an instance with Java serialization also needs the list and its UnGolfVideoBean
	 * elements to be serializable; a null list is allowed and stays null.
	 */
	private List<UnGolfVideoBean> vedios;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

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

	public String getTeam1Name() {
		return team1Name;
	}

	public void setTeam1Name(String team1Name) {
		this.team1Name = team1Name;
	}

	public String getTeam2Name() {
		return team2Name;
	}

	public void setTeam2Name(String team2Name) {
		this.team2Name = team2Name;
	}

	public String getTeam1ClubImg() {
		return team1ClubImg;
	}

	public void setTeam1ClubImg(String team1ClubImg) {
		this.team1ClubImg = team1ClubImg;
	}

	public String getTeam2ClubImg() {
		return team2ClubImg;
	}

	public void setTeam2ClubImg(String team2ClubImg) {
		this.team2ClubImg = team2ClubImg;
	}

	public String getCompetition() {
		return competition;
	}

	public void setCompetition(String competition) {
		this.competition = competition;
	}

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public List<UnGolfVideoBean> getVedios() {
		return vedios;
	}

	public void setVedios(List<UnGolfVideoBean> vedios) {
		this.vedios = vedios;
	}

}

/*
 * Describes one basketball or football fixture: an id, the two sides' names and badge images, a
 * start date and time, and a reminder status, all as strings. It is Serializable and every field
 * is a String, so an instance can travel in an Intent extra or Bundle.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 篮球/足球 对阵
 *
 */
public class BballFballTeamInfo implements Serializable {

	private String tid;
	private String team1Name;
	private String team2Name;
	private String team1ClubImg;// 队徽1
	private String team2ClubImg;// 队徽2
	private String startDate;
	private String startTime;
	/**
	 * The reminder status is stored as the exact text set; this class gives its values no meaning
	 * and supplies no default.
	 */
	private String alertStatus;// 提醒状态

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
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

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

}

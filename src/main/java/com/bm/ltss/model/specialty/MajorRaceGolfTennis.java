/*
 * Represents one golf or tennis event with an id, name, start date and time, venue, length, prize
 * total, winner, logo, finished status and reminder status. All values are strings set and read
 * without checks, and the class is Serializable, so an item can be passed in an Intent.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 高尔夫/网球 赛事
 *
 */
public class MajorRaceGolfTennis implements Serializable {

	private String racId;
	private String racName;
	private String startDate;
	private String startTime;
	private String racAddress;
	private String racLength;
	/**
	 * The prize total is text, so any sum or formatting needs parsing first; a null stays null.
	 */
	private String totalMoney;
	private String winner;
	private String logoImg;
	/**
	 * Compare status with equals on "0" or "1"; any other string is kept without error.
	 */
	private String status;// 0 未结束 1 已结束
	private String alertStatus;// 提醒状态

	public String getRacId() {
		return racId;
	}

	public void setRacId(String racId) {
		this.racId = racId;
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

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getWinner() {
		return winner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

}

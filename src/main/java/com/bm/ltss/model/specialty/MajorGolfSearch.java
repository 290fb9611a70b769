/*
 * Serializable holder of twenty-two string fields plus a list of MajorGolfSearchTeam entries, each
 * with a plain getter and setter. Nothing is parsed or checked, and every field is null until set.
 * The accessors come in a different order from the declarations but match them one to one.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: MajorGolfSearch
 * @Description: 重大赛事搜索高尔夫结果
 */
public class MajorGolfSearch implements Serializable {
    private String racId;
    private String racName;
    /**
     * Dates and times are four separate strings; a full start or end moment means joining
     * startDate with startTime and endDate with endTime outside this class.
     */
    private String startDate;
    private String startTime;
    private String endTime;
    private String endDate;
    /**
     * totalMoney, markNum, racLength and diamondLength are strings, so comparing them as text
     * misorders numbers: "10" sorts before "9". They need parsing before any numeric use.
     */
    private String totalMoney;
    private String markNum;
    private String racAddress;
    private String racLength;
    /**
     * logoImg is independent of the team entries' image fields, and nothing copies values between
     * them.
     */
    private String logoImg;
    private String winner;
    private String racDetail;
    /**
     * type1Name has no matching type1Id here, while type2 and type3 each come as a name and id
     * pair; typeId is a separate field.
     */
    private String type1Name;
    private String type2Name;
    private String type2Id;
    private String type3Name;
    private String type3Id;
    /**
     * status and alertStatus are free strings; the values they may hold are not defined in this
     * class.
     */
    private String status;
    private String typeId;
    private String alertStatus;
    private String diamondLength;

    /**
     * Null until setTeamList runs, and the setter keeps the caller's list rather than a copy.
     * Serializing this object writes the list too, which works because MajorGolfSearchTeam is
     * Serializable, as long as the chosen List class is serializable as well.
     */
    private List<MajorGolfSearchTeam> teamList;

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's list.
     */
    public List<MajorGolfSearchTeam> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<MajorGolfSearchTeam> teamList) {
        this.teamList = teamList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType2Name() {
        return type2Name;
    }

    public void setType2Name(String type2Name) {
        this.type2Name = type2Name;
    }

    public String getType2Id() {
        return type2Id;
    }

    public void setType2Id(String type2Id) {
        this.type2Id = type2Id;
    }

    public String getType3Name() {
        return type3Name;
    }

    public void setType3Name(String type3Name) {
        this.type3Name = type3Name;
    }

    public String getType3Id() {
        return type3Id;
    }

    public void setType3Id(String type3Id) {
        this.type3Id = type3Id;
    }

    public String getType1Name() {
        return type1Name;
    }

    public void setType1Name(String type1Name) {
        this.type1Name = type1Name;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getMarkNum() {
        return markNum;
    }

    public void setMarkNum(String markNum) {
        this.markNum = markNum;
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

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getRacDetail() {
        return racDetail;
    }

    public void setRacDetail(String racDetail) {
        this.racDetail = racDetail;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getDiamondLength() {
        return diamondLength;
    }

    public void setDiamondLength(String diamondLength) {
        this.diamondLength = diamondLength;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }
}

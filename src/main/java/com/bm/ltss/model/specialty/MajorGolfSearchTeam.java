/*
 * Serializable holder of twenty-six string fields, used as the element type of MajorGolfSearch's
 * teamList, each with a plain getter and setter. Nothing is parsed, checked or defaulted, so every
 * getter returns null until its setter runs.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * 重大赛事高尔夫搜索返回值
 */
public class MajorGolfSearchTeam implements Serializable {
    private String name;//球员名字
    private String bannerImg;//球员头像
    /**
     * ranking and totalMark are text, so sorting them as strings puts "10" before "9"; ordering
     * entries needs them parsed to numbers first.
     */
    private String ranking;//排名
    private String totalMark;//总分
    /**
     * nationnality keeps that spelling in its field and its accessors, getNationnality and
     * setNationnality, so callers must use it as it stands.
     */
    private String nationnality;
    private String englishName;//英文名
    private String startTime;
    /**
     * epicycle and thru are plain strings with no format enforced here.
     */
    private String epicycle;
    /**
     * vedioCover, vedioLink and vedioTitle are three separate strings; nothing requires a link
     * when a cover or title is set.
     */
    private String vedioCover;
    /**
     * racId, racName, startDate, startTime and the type fields repeat fields of MajorGolfSearch,
     * but each entry holds its own values, and nothing keeps them in step with a MajorGolfSearch
     * that lists this entry.
     */
    private String racId;
    private String startDate;
    private String vedioLink;
    private String vedioTitle;
    /**
     * r1 to r4 are independent strings declared out of order as r3, r1, r2, r4; none is derived
     * from the others or from totalMark.
     */
    private String r3;
    private String r1;
    private String thru;
    private String r2;
    private String r4;
    /**
     * golfId and tid are separate strings, so any matching against other records compares them
     * exactly, case and spaces included.
     */
    private String golfId;
    private String tid;
    private String racName;
    /**
     * type1Name has no id partner, while type2 and type3 each pair a name with an id.
     */
    private String type1Name;
    private String type2Id;
    private String type2Name;
    private String type3Id;
    private String type3Name;

    /**
     * The accessors follow neither declaration order nor any pattern, but each field has exactly
     * one getter and one setter.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRacName() {
        return racName;
    }

    public void setRacName(String racName) {
        this.racName = racName;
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

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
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

    public String getEpicycle() {
        return epicycle;
    }

    public void setEpicycle(String epicycle) {
        this.epicycle = epicycle;
    }

    public String getVedioCover() {
        return vedioCover;
    }

    public void setVedioCover(String vedioCover) {
        this.vedioCover = vedioCover;
    }

    public String getRacId() {
        return racId;
    }

    public void setRacId(String racId) {
        this.racId = racId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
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

    public String getR3() {
        return r3;
    }

    public void setR3(String r3) {
        this.r3 = r3;
    }

    public String getR1() {
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    public String getThru() {
        return thru;
    }

    public void setThru(String thru) {
        this.thru = thru;
    }

    public String getR2() {
        return r2;
    }

    public void setR2(String r2) {
        this.r2 = r2;
    }

    public String getR4() {
        return r4;
    }

    public void setR4(String r4) {
        this.r4 = r4;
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
}

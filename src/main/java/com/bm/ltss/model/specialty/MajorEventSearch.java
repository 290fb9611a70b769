/*
 * Serializable holder of six strings, each with a plain getter and setter and null until set.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;

/**
 * @Description: 重大赛事搜索结果
 */
public class MajorEventSearch implements Serializable {
    /**
     * bannerImg and clubImg are separate image strings; nothing here supplies one when the other
     * is missing.
     */
    private String bannerImg;
    private String clubImg;
    private String name;
    private String remark;
    /**
     * btid and teamType are stored as text and never parsed, so any lookup keyed on them compares
     * exact strings, case and spaces included.
     */
    private String btid;
    private String teamType;

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getClubImg() {
        return clubImg;
    }

    public void setClubImg(String clubImg) {
        this.clubImg = clubImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBtid() {
        return btid;
    }

    public void setBtid(String btid) {
        this.btid = btid;
    }

    public String getTeamType() {
        return teamType;
    }

    public void setTeamType(String teamType) {
        this.teamType = teamType;
    }
}

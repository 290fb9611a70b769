/*
 * Groups an AmateurProjectDetailsBasicInfo, an untyped image list and three status strings into
 * one object with plain accessors.
 */
package com.bm.ltss.model.amateur;

import java.util.ArrayList;

/**
 * @ClassName: AmateurProjectDetailsInfo
 * @Description: 业余赛事详情Info
 */
public class AmateurProjectDetailsInfo {
    private AmateurProjectDetailsBasicInfo basicInfo;
    /**
     * imgList is a raw ArrayList, so its elements come back as Object and each caller must cast
     * them; it stays null until setImgList runs.
     */
    private ArrayList imgList;
    /**
     * The three status fields are plain strings, and the values they may take are not defined in
     * this class.
     */
    private String alertStatus; //提醒状态
    private String favoStatus;//收藏状态
    private String signStatus;//签到状态

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getFavoStatus() {
        return favoStatus;
    }

    public void setFavoStatus(String favoStatus) {
        this.favoStatus = favoStatus;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public AmateurProjectDetailsBasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(AmateurProjectDetailsBasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public ArrayList getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList imgList) {
        this.imgList = imgList;
    }
}

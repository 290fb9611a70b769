/*
 * Serializable holder of four strings, racId, aid, aimg and typeId, each with a plain getter and
 * setter and each null until set.
 */
package com.bm.ltss.model;

import java.io.Serializable;

/**
 * banner 实体类
 */
public class BannerBean implements Serializable{
    private String racId;
    private String aid;
    private String aimg;
    private String typeId;

    public String getRacId() {
        return racId;
    }

    public void setRacId(String racId) {
        this.racId = racId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAimg() {
        return aimg;
    }

    public void setAimg(String aimg) {
        this.aimg = aimg;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}

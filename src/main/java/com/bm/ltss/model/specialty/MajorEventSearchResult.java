/*
 * Serializable holder of a date, a racName and a list of MajorEventSearchTeamInfo entries.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

/**
 * 重大赛事搜索详情
 */
public class MajorEventSearchResult implements Serializable {
    /**
     * Null until setRaceList runs, and the setter keeps the caller's list rather than a copy;
     * serializing this object also needs that List and its elements to be serializable.
     */
    private List<MajorEventSearchTeamInfo> raceList;
    private String date;
    private String racName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRacName() {
        return racName;
    }

    public void setRacName(String racName) {
        this.racName = racName;
    }

    public List<MajorEventSearchTeamInfo> getRaceList() {
        return raceList;
    }

    public void setRaceList(List<MajorEventSearchTeamInfo> raceList) {
        this.raceList = raceList;
    }
}

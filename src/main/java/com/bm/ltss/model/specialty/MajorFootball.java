/*
 * Serializable holder of a date string, a season string and a list of FootballTeamInfo entries.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

public class MajorFootball implements Serializable {
    private String eventDate;
    private String eventSeason;
    /**
     * Null until setTeamList runs; FootballTeamInfo is Serializable, so the whole object
     * serializes when the chosen List class does too.
     */
    private List<FootballTeamInfo> teamList;

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventSeason() {
        return eventSeason;
    }

    public void setEventSeason(String eventSeason) {
        this.eventSeason = eventSeason;
    }

    public List<FootballTeamInfo> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<FootballTeamInfo> teamList) {
        this.teamList = teamList;
    }
}

/*
 * Serializable pairing of a date string with a list of BballFballTeamInfo entries.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

public class MajorBballFball implements Serializable {
    private String date;
    private List<BballFballTeamInfo> raceList;

    /**
     * Leaves both fields null, so getRaceList needs a null check after this constructor.
     */
    public MajorBballFball() {}

    /**
     * Stores the given list reference without copying it, so later changes to that list show up
     * here.
     */
    public MajorBballFball(String date, List<BballFballTeamInfo> raceList) {
        this.date = date;
        this.raceList = raceList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<BballFballTeamInfo> getRaceList() {
        return raceList;
    }

    public void setRaceList(List<BballFballTeamInfo> raceList) {
        this.raceList = raceList;
    }
}

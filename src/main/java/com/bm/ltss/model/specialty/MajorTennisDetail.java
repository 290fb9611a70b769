/*
 * Pairs a date and a race name with a list of MajorTennisDetailTeamInfo entries. The list is
 * stored and returned by reference, so changes made through getRaceList affect this object, and
 * serializing it needs the list elements to be serializable.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

public class MajorTennisDetail implements Serializable {

	private String date;
	private List<MajorTennisDetailTeamInfo> raceList;
	private String racName;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<MajorTennisDetailTeamInfo> getRaceList() {
		return raceList;
	}

	public void setRaceList(List<MajorTennisDetailTeamInfo> raceList) {
		this.raceList = raceList;
	}

	public String getRacName() {
		return racName;
	}

	public void setRacName(String racName) {
		this.racName = racName;
	}
}

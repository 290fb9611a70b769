/*
 * Groups a NewsDetail, a list of ReplayObject entries and two count strings into one object with
 * plain accessors.
 */
package com.bm.ltss.model;

import com.bm.ltss.model.specialty.NewsDetail;

import java.util.ArrayList;

public class NewsObject {

	private NewsDetail basicInfo;
	/**
	 * Starts as an empty list, so getDisList returns a non-null list unless setDisList was given
	 * null.
	 */
	private ArrayList<ReplayObject> disList=new ArrayList<ReplayObject>();
	/**
	 * Both counts are held as strings and are never parsed here.
	 */
	private String laudCount,disCount;
	
	public NewsDetail getBasicInfo() {
		return basicInfo;
	}
	public void setBasicInfo(NewsDetail basicInfo) {
		this.basicInfo = basicInfo;
	}
	public ArrayList<ReplayObject> getDisList() {
		return disList;
	}
	public void setDisList(ArrayList<ReplayObject> disList) {
		this.disList = disList;
	}
	public String getLaudCount() {
		return laudCount;
	}
	public void setLaudCount(String laudCount) {
		this.laudCount = laudCount;
	}
	public String getDisCount() {
		return disCount;
	}
	public void setDisCount(String disCount) {
		this.disCount = disCount;
	}
	
	
}

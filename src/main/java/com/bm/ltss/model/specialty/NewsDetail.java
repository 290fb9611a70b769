/*
 * Wraps a NewsDetailsInfo with a discussion count, a laud count and a list of DisList entries.
 * Both int counters default to 0, so an unset count looks the same as a real zero.
 */
package com.bm.ltss.model.specialty;

import java.io.Serializable;
import java.util.List;

public class NewsDetail implements Serializable {

	private NewsDetailsInfo basicInfo;
	private int disCount;
	private int laudCount;
	/**
	 * Serializing a NewsDetail also serializes this list, which works only if the list and its
	 * DisList elements are serializable.
	 */
	private List<DisList> disList;

	public List<DisList> getDisList() {
		return disList;
	}

	public void setDisList(List<DisList> disList) {
		this.disList = disList;
	}

	public int getLaudCount() {
		return laudCount;
	}

	public void setLaudCount(int laudCount) {
		this.laudCount = laudCount;
	}

	public NewsDetailsInfo getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(NewsDetailsInfo basicInfo) {
		this.basicInfo = basicInfo;
	}

	public int getDisCount() {
		return disCount;
	}

	public void setDisCount(int disCount) {
		this.disCount = disCount;
	}

}

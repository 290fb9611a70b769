/*
 * Holds a list of TitleObject entries behind a getter and a setter.
 */
package com.bm.ltss.model;

import java.util.ArrayList;

/**
 * 首页大专题
 */
public class TitleList {
	/**
	 * Starts empty rather than null.
	 */
	private ArrayList<TitleObject> data=new ArrayList<TitleObject>();

	public ArrayList<TitleObject> getData() {
		return data;
	}

	public void setData(ArrayList<TitleObject> data) {
		this.data = data;
	}

}

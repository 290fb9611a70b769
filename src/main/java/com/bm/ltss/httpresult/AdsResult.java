/*
 * Extends Result with one Ads payload, which stays null until setData stores it.
 */
package com.bm.ltss.httpresult;

import com.bm.ltss.model.Ads;

/**
 * 广告结果集
 *
 */
public class AdsResult extends Result {

	private Ads data;

	public Ads getData() {
		return data;
	}

	public void setData(Ads data) {
		this.data = data;
	}

}

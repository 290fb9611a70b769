/*
 * Response whose payload is a list of BannerBean entries, added to the repCode and repMsg
 * inherited from Result.
 */
package com.bm.ltss.httpresult;

import com.bm.ltss.model.BannerBean;

import java.util.List;

/**
 * banner结果集
 *
 */
public class BannerResult extends Result {

	private List<BannerBean> data;

	public List<BannerBean> getData() {
		return data;
	}

	public void setData(List<BannerBean> data) {
		this.data = data;
	}

}

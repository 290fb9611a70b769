/*
 * Response that wraps a single NewsDetail as data, besides the code and message inherited from
 * Result.
 */
package com.bm.ltss.httpresult.specialty;

import com.bm.ltss.httpresult.Result;
import com.bm.ltss.model.specialty.NewsDetail;

/**
 * 资讯详情结果集
 *
 */
public class NewsDetailResult extends Result {

	private NewsDetail data;

	public NewsDetail getData() {
		return data;
	}

	public void setData(NewsDetail data) {
		this.data = data;
	}

}

/*
 * Response that wraps a single OrderDetail as data, with the code and message inherited from
 * Result.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;
import com.bm.ltss.model.specialty.OrderDetail;

/**
 * 订单详情结果集
 *
 */
public class OrderDetailResult extends Result {

	private OrderDetail data;

	public OrderDetail getData() {
		return data;
	}

	public void setData(OrderDetail data) {
		this.data = data;
	}

}

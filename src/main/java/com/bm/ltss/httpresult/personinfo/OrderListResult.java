/*
 * Response whose data is an OrderListData, so callers reach the orders through
 * getData().getRows().
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Result;

/**
 * 订单列表结果集
 *
 */
public class OrderListResult extends Result {

	private OrderListData data;

	public OrderListData getData() {
		return data;
	}

	public void setData(OrderListData data) {
		this.data = data;
	}

}

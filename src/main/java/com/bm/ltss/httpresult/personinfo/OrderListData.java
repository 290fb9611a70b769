/*
 * Payload of an order list response, holding the orders in rows. OrderListResult carries it as its
 * data.
 */
package com.bm.ltss.httpresult.personinfo;

import com.bm.ltss.httpresult.Data;
import com.bm.ltss.model.specialty.Order;

import java.util.List;

/**
 * 订单列表data
 *
 */
public class OrderListData extends Data {

	private List<Order> rows;

	public List<Order> getRows() {
		return rows;
	}

	public void setRows(List<Order> rows) {
		this.rows = rows;
	}

}

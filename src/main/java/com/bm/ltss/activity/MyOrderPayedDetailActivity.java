/*
 * Inherits all of the parent's setup, then hides the pay button that super.onCreate has already
 * inflated.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 已支付订单详情: the unpaid order's detail screen (ac_order_detail, from the "orderId" extra)
 * without the pay action.
 */
public class MyOrderPayedDetailActivity extends MyOrderDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.payBtn).setVisibility(View.GONE);
	}
}

/*
 * Renders each order as a row with logo, title, order number, amount and payment state. The found
 * views are kept in a ViewHolder on the row.
 */
package com.bm.ltss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.model.specialty.Order;

import java.util.ArrayList;

/**
 * 我的订单列表Adapter (OrderFragment: 待支付, PayedFragment: 已支付)
 * Holds the fragment's list itself, so rows added to it show after notifyDataSetChanged.
 */
public class OrderListAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Order> data;

	public OrderListAdapter(Activity activity, ArrayList<Order> data) {
		super(activity, data);
		this.mInflater = LayoutInflater.from(activity);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Views are looked up only when a row is first inflated; recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.logo = (ImageView) convertView.findViewById(R.id.gameImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.gameName);
			mHolder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
			mHolder.price = (TextView) convertView.findViewById(R.id.orderPrice);
			mHolder.state = (TextView) convertView.findViewById(R.id.payed);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		Order order = data.get(position);
		mHolder.title.setText(order.getRacTitle());
		mHolder.orderNum.setText(order.getOrderId());
		// The amount is shown as it comes with 元 added; for example, 12.5 becomes 12.5元.
		mHolder.price.setText(order.getLmoney() + "元");
		// 支付状态: "1" 已支付, otherwise 待支付 (the same values the tabs post as "lstate")
		if ("1".equals(order.getLstate())) {
			mHolder.state.setText(R.string.payed);
		} else {
			// Any other value, null included, takes the to_pay string; calling equals on the
			// literal keeps a null lstate from throwing.
			mHolder.state.setText(R.string.to_pay);
		}
		// The logo loads through the shared loader with the app's default options and may arrive
		// after the row is returned.
		imageLoader.displayImage(order.getLogoImg(), mHolder.logo, MyApplication.defaultOptions);
		return convertView;
	}

	static class ViewHolder {
		private ImageView logo;
		private TextView title;
		private TextView orderNum;
		private TextView price;
		private TextView state;
	}
}

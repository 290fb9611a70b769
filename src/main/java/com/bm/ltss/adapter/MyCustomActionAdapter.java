/*
 * Shows each custom action as a row with its title and the values of getEdate and getEdatetime.
 * Recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package com.bm.ltss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.model.MyActionObject;

import java.util.ArrayList;

/**
 * 我的提醒-自定义活动列表Adapter (MyActionFragment)
 * Holds the fragment's list itself: the fragment changes that list in place.
 */
public class MyCustomActionAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MyActionObject> data;

	public MyCustomActionAdapter(Activity activity, ArrayList<MyActionObject> data) {
		super(activity, data);
		this.mInflater = LayoutInflater.from(activity);
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Only a new row is inflated and searched for its two TextViews; a recycled row brings its
		// holder in the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_custom_action, parent, false);
			mHolder = new ViewHolder();
			mHolder.actionName = (TextView) convertView.findViewById(R.id.actionName);
			mHolder.actionDate = (TextView) convertView.findViewById(R.id.actionDate);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The position is read from the shared list at draw time, so the list must still hold that
		// many items.
		MyActionObject mActionObject = data.get(position);
		mHolder.actionName.setText(mActionObject.getTitle());
		// 日期 + 时间
		mHolder.actionDate.setText(mActionObject.getEdate() + " " + mActionObject.getEdatetime());
		return convertView;
	}

	static class ViewHolder {
		private TextView actionName;
		private TextView actionDate;
	}
}

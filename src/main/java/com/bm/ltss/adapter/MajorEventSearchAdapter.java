/*
 * Binds each search result's name and club image into a list row that is reused. getView inflates
 * the row layout only for a new row and caches its two views in a ViewHolder stored as the view
 * tag. setData then fills those views from getItem(position) and loads the image through the
 * inherited imageLoader with the application's default display options.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.model.specialty.MajorEventSearch;

import java.util.List;

@SuppressLint("InflateParams")
public class MajorEventSearchAdapter extends ParentAdapter {
	private Activity activity;
	private List<MajorEventSearch> data;
	private LayoutInflater mInflater;

	public MajorEventSearchAdapter(Activity activity,
			List<MajorEventSearch> data) {
		super(activity, data);
		this.activity = activity;
		this.data = data;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_major_event_search_result, null);
			mHolder = new ViewHolder();
			// The holder's picture and name fields are bound to the layout's teamFlag and teamName
			// views, so the row layout must contain both ids.
			mHolder.eventPic = (ImageView)convertView.findViewById(R.id.teamFlag);
			mHolder.eventName = (TextView)convertView.findViewById(R.id.teamName);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData(mHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mHolder, int position) {
		MajorEventSearch item = (MajorEventSearch) getItem(position);
		mHolder.eventName.setText(item.getName());
		this.imageLoader.displayImage(item.getClubImg(), mHolder.eventPic,
				MyApplication.defaultOptions);
	}

	static class ViewHolder {
		TextView eventName;
		ImageView eventPic;
	}
	
}

/*
 * Shows the user's reminders as rows of start time and name, using the same row layout as the
 * home-page game list. The caller's ArrayList is held directly, and getCount treats a null list as
 * empty. getView reuses rows through a ViewHolder stored as the view tag and fills two of its
 * three text views.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.model.IndexRemind;

import java.util.ArrayList;

/**
 * “我的提醒”列表 Adapter
 * 
 */
@SuppressLint("InflateParams")
public class IndexRemindAdapter extends BaseAdapter {

	/**
	 * Declared as a Context, so any context, not only an activity, can build the inflater.
	 */
	private Context activity;
	private LayoutInflater mInflater;
	private ArrayList<IndexRemind> RemindDate;
	
	/**
	 * Leaves the list null, so getCount reports zero rows and getView is never asked for one.
	 */
	public IndexRemindAdapter() {
		
	}
	
	public IndexRemindAdapter(Context context, ArrayList<IndexRemind> RemindDate) {
		this.activity = context;
		this.mInflater = LayoutInflater.from(this.activity);
		this.RemindDate = RemindDate;
	}
	
	@Override
	public int getCount() {
		return RemindDate == null ? 0 : RemindDate.size();
	}

	@Override
	public Object getItem(int position) {
		return RemindDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and shift whenever earlier reminders are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.index_remind_list_item, null);
			mHolder = new ViewHolder();
			mHolder.ActivityTimeText = (TextView) convertView.findViewById(R.id.ActivityTimeText);
			mHolder.TitleText = (TextView) convertView.findViewById(R.id.TitleText);
			mHolder.VsText = (TextView) convertView.findViewById(R.id.VsText);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		IndexRemind mActionObject = RemindDate.get(position);
		// The start time goes into the time view and the reminder name into the title view; this
		// method does not set the holder's VsText.
		String Time = mActionObject.getStartTime();
		String Title = mActionObject.getName();
		
		mHolder.ActivityTimeText.setText(Time);
		mHolder.TitleText.setText(Title);
		return convertView;
	}

	static class ViewHolder {
		private TextView ActivityTimeText;
		private TextView TitleText;
		private TextView VsText;
	}
}

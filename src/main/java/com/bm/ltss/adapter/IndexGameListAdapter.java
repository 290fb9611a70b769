/*
 * Lists game entries for setting up reminders from the home page, each row showing an entry's end
 * date-time and title. The adapter holds the caller's ArrayList itself and sizes itself from it,
 * reporting zero rows while that list is null. Rows are reused through a ViewHolder kept as the
 * view tag, so only the first use of a row inflates the layout.
 */
package com.bm.ltss.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.model.MyActionObject;

import java.util.ArrayList;

/**
 * 在首页内容中选择不同赛事，配置我的提醒内容列表的Adapter
 * 
 */
public class IndexGameListAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater;
	private ArrayList<MyActionObject> GameListDate;
	
	/**
	 * With this constructor the list stays null, so getCount returns 0 and no row is ever
	 * requested.
	 */
	public IndexGameListAdapter() {
		
	}
	
	public IndexGameListAdapter(Activity context, ArrayList<MyActionObject> GameListDate) {
		this.activity = context;
		this.mInflater = LayoutInflater.from(this.activity);
		this.GameListDate = GameListDate;
	}
	
	@Override
	public int getCount() {
		return GameListDate == null ? 0 : GameListDate.size();
	}

	@Override
	public Object getItem(int position) {
		return GameListDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes whenever entries before it
		// are added or removed.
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
		
		// The same list object the caller passed in is read here, so changes the caller makes
		// appear after the adapter is told to refresh.
		MyActionObject mActionObject = GameListDate.get(position);
		// The end date-time fills the time view; VsText is held in the holder but this method does
		// not set it.
		String Time = mActionObject.getEdatetime();
		String Title = mActionObject.getTitle();
		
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

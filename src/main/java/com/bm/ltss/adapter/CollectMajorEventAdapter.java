/*
 * Fills rows of the collected major-event list, each showing a cover image, a title and a second
 * title from a NewsCollect entry. getView inflates a row or reuses one, caching its three views in
 * a ViewHolder stored as the view tag. setData then reads the entry through getItem, sets the two
 * texts and hands the image to the shared image loader.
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
import com.bm.ltss.model.specialty.NewsCollect;

import java.util.List;

/**
 * 我的收藏-大事件Adapter
 * 
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class CollectMajorEventAdapter extends ParentAdapter {

	private Activity activity;
	private LayoutInflater mInflater;
	private List<NewsCollect> mNewsList;

	public CollectMajorEventAdapter(Activity activity, List<NewsCollect> mNewsList) {
		super(activity, mNewsList);
		this.activity = activity;
		this.mInflater = LayoutInflater.from(this.activity);
		this.mNewsList = mNewsList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			// Inflated with no parent, so the row root's layout parameters are not resolved
			// against the list.
			convertView = mInflater.inflate(R.layout.item_major_collect, null);
			mHolder = new ViewHolder();
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.newsImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.newsName);
			mHolder.content = (TextView) convertView.findViewById(R.id.newsContent);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		setData(mHolder, position);
		return convertView;
	}

	private void setData(ViewHolder mHolder, int position) {
		NewsCollect mItemInfo = (NewsCollect) getItem(position);
		mHolder.title.setText(mItemInfo.getTitle());
		mHolder.content.setText(mItemInfo.getTitle2());
		// The cover is loaded with the application's default display options after the text is
		// set, so a row shows its words before the image arrives.
		imageLoader.displayImage(mItemInfo.getCoverImg(), mHolder.itemImg, MyApplication.defaultOptions);
	}

	static class ViewHolder {
		private TextView title;
		private TextView content;
		private ImageView itemImg;

	}
}

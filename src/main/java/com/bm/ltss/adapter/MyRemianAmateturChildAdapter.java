/*
 * Binds amateur game objects to rows showing a title, a start date and a logo loaded through the
 * inherited image loader. Rows are recycled with a ViewHolder kept in the view's tag.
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
import com.bm.ltss.model.amateur.AmateurGameObject;

import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MyRemianAmateturChildAdapter extends ParentAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private List<AmateurGameObject> mNewsList;

	public MyRemianAmateturChildAdapter(Activity context,List<AmateurGameObject> mNewsList) {
		super(context,mNewsList);
		activity = context;
		this.mInflater = LayoutInflater.from(this.activity);
		this.mNewsList = mNewsList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Inflates and looks up child views only for new rows; a recycled row supplies its holder
		// through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_my_remian_amatetur_child, null);
			mHolder = new ViewHolder();
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.gameImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.gameName);
			mHolder.date = (TextView) convertView.findViewById(R.id.gameDate);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData(mHolder, position);
		return convertView;
	}
	
	// Title, date and logo are reassigned on each bind, so recycled rows show only the current
	// item.
	private void setData(ViewHolder mHolder, int position) {
		AmateurGameObject item = (AmateurGameObject)getItem(position);
		mHolder.title.setText(item.getRacTitle());
		mHolder.date.setText(item.getStartDate());
		imageLoader.displayImage(item.getLogoImg(), mHolder.itemImg, MyApplication.defaultOptions); 
	}
	
	// Caches the logo, title and date views of one row.
	static class ViewHolder {
		
		private ImageView itemImg;
		private TextView title;
		private TextView date;
	}

}

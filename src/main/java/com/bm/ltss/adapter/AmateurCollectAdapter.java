/*
 * Binds AmateurCollcetInfo entries to rows of the my_collect_amateur_child_item layout, showing
 * logo, event title, place, sponsor and start time. getView inflates a new row or recycles one
 * through a tagged ViewHolder, then passes the entry at that position to setData. setData builds
 * the place text and sets each view.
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
import com.bm.ltss.model.amateur.AmateurCollcetInfo;

import java.util.ArrayList;

public class AmateurCollectAdapter extends ParentAdapter {
    
	private ArrayList<AmateurCollcetInfo> data;
	private LayoutInflater mInflater;
	
	public AmateurCollectAdapter(Activity activity, ArrayList<AmateurCollcetInfo> data) {
		super(activity, data);
		this.data = data;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		// A null convertView gets a fresh row with its lookups cached in the holder. Otherwise the
		// holder comes from the recycled row's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_collect_amateur_child_item, parent, false);
			holder = new ViewHolder();
			holder.Img = (ImageView) convertView.findViewById(R.id.Img);
			holder.GameNameText = (TextView) convertView.findViewById(R.id.GameNameText);
			holder.PlaceText = (TextView) convertView.findViewById(R.id.PlaceText);
			holder.OrganizerText = (TextView) convertView.findViewById(R.id.OrganizerText);
			holder.ActivityTimeText = (TextView) convertView.findViewById(R.id.ActivityTimeText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is fetched by position from the list given to the constructor, so position
		// must be in range.
		setData(holder, data.get(position));
		
		return convertView;
	}

	private void setData(ViewHolder holder, AmateurCollcetInfo info) {

		imageLoader.displayImage(info.getLogoImg(), holder.Img, MyApplication.defaultOptions);

		holder.GameNameText.setText(info.getRacTitle());
		// The place text is the province followed directly by the city, with no separator, and
		// each part is skipped when null or empty. Province P and city C give "PC", city C alone
		// gives "C", and neither gives an empty string, which still clears text left on a recycled
		// row.
		String place = "";
		if(info.getProvince() != null && !info.getProvince().equals("")){
			place = info.getProvince();
		}
		if(info.getCity() != null && !info.getCity().equals("")){
			place += info.getCity();
		}
		holder.PlaceText.setText(place);
		holder.OrganizerText.setText(info.getSponsor());
		// Only the start time is shown here; no start date is added.
		holder.ActivityTimeText.setText(info.getStartTime());

	}

	static class ViewHolder {
		ImageView Img;
		TextView GameNameText;// 赛事名称
		TextView PlaceText;// 地点
		TextView ProjectText;// 项目
		TextView projectTitle;
		TextView OrganizerText;// 主办方
		TextView ActivityTimeText;// 活动时间

	}
}

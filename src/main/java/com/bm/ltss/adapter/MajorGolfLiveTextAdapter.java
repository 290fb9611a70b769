/*
 * Shows one golf ranking row per player: rank, Chinese and English names, a flag image and a
 * signed total mark. getView reuses rows through ViewHolder, and setData overwrites every field on
 * each bind.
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
import com.bm.ltss.model.specialty.MajorGolfTeamList;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

/**
 * @ClassName: MajorGolfLiveTextAdapter
 * @Description: 高尔夫 列表AppAdapter
 *
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MajorGolfLiveTextAdapter extends ParentAdapter {

	private LayoutInflater mInflater;
	private Activity activity;
	
	// Sets neither the inflater nor the activity; getView relies on the two-argument constructor
	// having run.
	public MajorGolfLiveTextAdapter() {
		
	}
	
	public MajorGolfLiveTextAdapter(Activity act, List<MajorGolfTeamList> appList) {
		super(act, appList);
		this.activity = act;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Rows are inflated only when no recycled view is offered; otherwise the cached holder is
		// reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_major_golf_livetext, null);
			mHolder = new ViewHolder();
			mHolder.rank = (TextView) convertView.findViewById(R.id.rankInfo); //排名
			mHolder.chinaName = (TextView) convertView.findViewById(R.id.playerCnName); // 名字
			mHolder.englishName = (TextView) convertView.findViewById(R.id.playerUsName); // 名字
			mHolder.country = (ImageView) convertView.findViewById(R.id.countryInfo); //国旗
			mHolder.totalCount = (TextView) convertView.findViewById(R.id.totalCount); // 总分
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		setData(mHolder, position);
		
		return convertView;
	}

	/**
	 * setData:设置数据
	 * @param mHolder
	 * @param position void
	 */
	private void setData(ViewHolder mHolder, int position) {
		MajorGolfTeamList item = (MajorGolfTeamList) getItem(position);
		
		mHolder.rank.setText(item.getRanking());
		mHolder.chinaName.setText(item.getName());
		mHolder.englishName.setText(item.getEnglishName());
		// The false flag is the library's checkActualViewSize switch, so the loader does not use
		// the view's current measured size.
		ImageAware imageAware = new ImageViewAware(mHolder.country, false);
		imageLoader.displayImage(item.getBannerImg(), imageAware);
		String totalMark = item.getTotalMark();
		// A null or empty mark shows nothing.
		if (totalMark != null && !totalMark.equals("")) {
			// Marks that contain a minus, and a zero, are shown unchanged; any other value gets a
			// plus, so "3" shows "+3" and "-2" stays "-2".
			if (totalMark.contains("-") || totalMark.equals("0")) {
				mHolder.totalCount.setText(totalMark);
			} else {
				mHolder.totalCount.setText("+" + totalMark);
			}
		} else {
			// Blanking is needed because a recycled row would otherwise keep the previous player's
			// mark.
			mHolder.totalCount.setText("");
		}
	}
	
	// Caches one row's views and is stored as the row's tag.
	static class ViewHolder {
		private TextView rank;
		private TextView chinaName;
		private TextView englishName;
		private ImageView country;
		private TextView totalCount;
		

	}

}

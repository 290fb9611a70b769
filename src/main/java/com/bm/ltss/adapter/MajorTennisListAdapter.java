/*
 * Binds each tennis event record to a row showing its name, start date, address, total prize
 * money, winner and a logo loaded through the inherited image loader. Rows are recycled with a
 * ViewHolder kept in the view's tag, so the child views are looked up once per inflated row.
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
import com.bm.ltss.model.specialty.MajorRaceGolfTennis;

import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MajorTennisListAdapter extends ParentAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	private List<MajorRaceGolfTennis> mItemList;

	public MajorTennisListAdapter(Activity activity,List<MajorRaceGolfTennis> mItemList) {
		super(activity,mItemList);
		this.activity = activity;
		this.mInflater = LayoutInflater.from(this.activity);
		this.mItemList = mItemList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Inflates only when the list view offers no recycled row; otherwise the cached holder is
		// taken from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_major_tennis, null);
			mHolder = new ViewHolder();
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.raceImg);
			mHolder.title = (TextView) convertView.findViewById(R.id.eventName);
			mHolder.date = (TextView) convertView.findViewById(R.id.eventDate);
			mHolder.place = (TextView) convertView.findViewById(R.id.eventPlace);
			mHolder.priase = (TextView) convertView.findViewById(R.id.eventPriase);
			mHolder.champion = (TextView) convertView.findViewById(R.id.eventChampion);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData(mHolder, position);
		return convertView;
	}
	
	// Every field is set on each bind, so a recycled row never keeps text or an image from a
	// previous item.
	private void setData(ViewHolder mHolder, int position) {
		MajorRaceGolfTennis item = (MajorRaceGolfTennis)getItem(position);
		mHolder.title.setText(item.getRacName());
		mHolder.date.setText(item.getStartDate());
		mHolder.place.setText(item.getRacAddress());
		mHolder.priase.setText(item.getTotalMoney());
		mHolder.champion.setText(item.getWinner());
		// The logo loads asynchronously with the application's shared default display options.
		imageLoader.displayImage(item.getLogoImg(), mHolder.itemImg, MyApplication.defaultOptions); 
	}
	
	// Holds the six child views of one row, found once at inflation.
	static class ViewHolder {
		
		private ImageView itemImg;
		private TextView title;
		private TextView date;
		private TextView place;
		private TextView priase;
		private TextView champion;
		
	}

}

/*
 * Turns a list of maps, each describing one interest by its "img" drawable id, "title" and
 * "isCheck" flag, into rows with an icon, a title and a checkbox. It extends BaseAdapter directly,
 * so it supplies count, item and id itself, and recycles rows through a ViewHolder kept in the
 * view's tag.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.ltss.activity.R;

import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class MyInterestAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mInflater;
	public static HashMap<Integer, Boolean> isSelected;
	private List<HashMap<Object, Object>> mInterestList;

    public MyInterestAdapter(Activity context,List<HashMap<Object, Object>> mInterestList) {
    	this.activity = context;
    	this.mInflater = LayoutInflater.from(this.activity);
    	this.mInterestList = mInterestList;
    }

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows zero rows.
		return mInterestList == null ? 0 : mInterestList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInterestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.interest_listitem, null);
			mHolder = new ViewHolder();
			mHolder.itemImg = (ImageView) convertView.findViewById(R.id.item_icon);
			mHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
			mHolder.itemBox = (CheckBox) convertView.findViewById(R.id.item_box);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		setData(mHolder, position);
		return convertView;
	}
	
	private void setData(ViewHolder mHolder, int position) {
		HashMap<Object, Object> item = (HashMap<Object, Object>)getItem(position);
		// Each map needs all three keys: a missing "img" or "isCheck" fails on unboxing and a
		// missing "title" fails on toString.
		int resId = (Integer) item.get("img");
		mHolder.itemImg.setBackgroundResource(resId);
		mHolder.itemTitle.setText(item.get("title").toString());
		// The checkbox is reset from the item's data on every bind, so a recycled row shows its
		// own item's state.
		mHolder.itemBox.setChecked((Boolean) item.get("isCheck"));
	}
	
	// Caches the checkbox, icon and title views of one row.
	static class ViewHolder {
		
		CheckBox itemBox;
		ImageView itemImg;
		TextView itemTitle;
	}
}

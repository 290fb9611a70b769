/*
 * Binds a list of tag maps to rows of a choose-tag list, showing each map's "TagName" text and
 * marking its "isSelected" flag through the view's selected state. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.bm.ltss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseTagPopAdapter extends ParentAdapter {
	
	private ArrayList<HashMap<String, Object>> date = new ArrayList<HashMap<String, Object>>();
	/**
	 * Taken from the application singleton when the object is built, so the inflater uses the
	 * application context rather than an activity's.
	 */
	private Context context = MyApplication.getInstance().getContext();
	private LayoutInflater mInflater;
	
	public ChooseTagPopAdapter(ArrayList<HashMap<String, Object>> list) {
		date = list;
		mInflater = LayoutInflater.from(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.choose_tag_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.TagTextView = (TextView) convertView.findViewById(R.id.TagTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> map = date.get(position);
		String TagName = map.get("TagName").toString();
		// Each map must hold a Boolean under "isSelected", because the cast and unboxing need a
		// non-null value.
		boolean isSelected = (Boolean) map.get("isSelected");
		// Both branches set the state so that a recycled row never keeps the previous tag's
		// selection.
		if (isSelected) {
			viewHolder.TagTextView.setSelected(true);
		} else {
			viewHolder.TagTextView.setSelected(false);			
		}
		viewHolder.TagTextView.setText(TagName);
		return convertView;
	}
	
	
	class ViewHolder {
		TextView TagTextView;
	}
}

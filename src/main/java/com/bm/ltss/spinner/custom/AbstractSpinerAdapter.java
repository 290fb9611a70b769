/*
 * Backs a dropdown list: refreshData swaps in the items and the selected index, and getView shows
 * each item's text and bolds the selected row. Row views are reused through a ViewHolder kept in
 * the view's tag. The list starts empty, so getCount is 0 until refreshData is called.
 */
package com.bm.ltss.spinner.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.ltss.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表的适配器：每行显示 item.toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private List<T> mObjects = new ArrayList<T>();
	private int mSelectItem = 0;
	private LayoutInflater mInflater;

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * @param selIndex 选中的位置，超出范围时取最近的一项
	 */
	public void refreshData(List<T> objects, int selIndex) {
		// The caller's list is kept itself, not copied, so later edits to it show after the next
		// notifyDataSetChanged.
		mObjects = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		// This check runs after the lower bound, so an empty list turns index 0 into -1 and no row
		// is bolded; with 3 items, index 7 becomes 2.
		if (selIndex >= mObjects.size()) {
			selIndex = mObjects.size() - 1;
		}
		mSelectItem = selIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos).toString();
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTextView.setText(getItem(pos).toString());
		// 选中的一行加粗显示
		viewHolder.mTextView.getPaint().setFakeBoldText(pos == mSelectItem);
		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;
	}
}

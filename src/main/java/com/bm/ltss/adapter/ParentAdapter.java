/*
 * Base for the list adapters. It counts and fetches rows from the list given to the constructor,
 * and it gives subclasses the shared image loader, an HTTP helper bound to the activity and a
 * request params object.
 */
package com.bm.ltss.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 列表Adapter基类
 * Holds the subclass's list by reference (not a copy), so changes to it show after
 * notifyDataSetChanged. Subclasses write getView.
 */
public abstract class ParentAdapter extends BaseAdapter {

	private List<?> mList;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected AbHttpUtil httpInstance;

	/** One params object per adapter, shared by the requests its rows send. */
	protected AbRequestParams params;

	/**
	 * No list and no HTTP helper: getCount is 0 unless the subclass overrides it.
	 */
	public ParentAdapter() {
	}

	public ParentAdapter(Activity activity, List<?> list) {
		this.mList = list;
		httpInstance = AbHttpUtil.getInstance(activity);
		params = new AbRequestParams();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so a row's id changes when rows before it are added or removed.
		return position;
	}
}

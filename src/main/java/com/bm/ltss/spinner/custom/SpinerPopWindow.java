/*
 * A focusable popup that lists strings through a NormalSpinerAdapter; refreshData fills it, and a
 * tap closes it and reports the tapped position to the listener set with setItemListener. The
 * listener receives only the position, so the caller maps it back to its own list.
 */
package com.bm.ltss.spinner.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.ltss.activity.R;

import java.util.List;

/**
 * 下拉选择弹窗：点击一项后关闭并回调 IOnItemSelectListener
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private AbstractSpinerAdapter<String> mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	/** textView 是弹窗所属的文字，由监听者更新，这里不用 */
	public SpinerPopWindow(Context context, TextView textView) {
		super(context);
		mContext = context;
		init();
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 获得焦点并有背景，点击外部或返回键时关闭
		setFocusable(true);
		setOutsideTouchable(true);
		// Transparent, so only the layout's own background is seen.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void refreshData(List<String> list, int selIndex) {
		// A null list or index -1 leaves the current rows untouched; other out-of-range indexes
		// are clamped by the adapter.
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		// The popup is dismissed before the callback, so a listener that refills or reopens it
		// starts from a closed window.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}

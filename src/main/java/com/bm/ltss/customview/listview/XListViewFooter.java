/*
 * The load-more row for XListView, inflated from a layout and wrapped in this LinearLayout.
 * setState swaps between a progress view with a loading hint and two text hints. The pull distance
 * is shown as the content's bottom margin, which the list reads back to decide whether to load.
 */
package com.bm.ltss.customview.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.ltss.activity.R;

/**
 * XListView 的加载更多底部: 点击或上拉都会加载下一页.
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContent;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent = root.findViewById(R.id.xlistview_footer_content);
		mProgressBar = root.findViewById(R.id.iv_load);
		mHintView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Any state other than loading or ready shows the normal hint.
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			// The loading text uses the header's string resource, so both rows show the same
			// wording.
			mHintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/** 上拉时用底部留白表示拉动的距离 */
	public void setBottomMargin(int height) {
		// Negative heights clamp to 0, so pushing back past the start leaves no margin.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = height;
		mContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	/** 点击加载更多的区域 */
	public View getContentView() {
		return mContent;
	}

	/** 关闭加载更多: 高度为 0, 这一行还在列表里 */
	public void hide() {
		mContent.setVisibility(View.GONE);
	}

	public void show() {
		mContent.setVisibility(View.VISIBLE);
	}
}

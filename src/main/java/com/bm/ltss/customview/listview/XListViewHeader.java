/*
 * The pull-to-refresh header for XListView: an inflated container whose height, starting at 0,
 * sets how much of the header shows. setState swaps the arrow, progress view and hint text for
 * normal, ready and refreshing, and skips repeats of the current state. getContentHeight gives the
 * full height that the list compares the pull against, measuring the content if it has not been
 * laid out yet. updateTime writes the current time as month-day hour:minute.
 */
package com.bm.ltss.customview.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.ltss.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * XListView 的下拉刷新头部. 这一行一直在列表里, 不下拉时高度为 0.
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private View mContent;
	private ImageView mArrowImageView;
	private View mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private int mState = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		// 可见高度由 mContainer 的高度决定, 内容贴在底部, 下拉时从下往上露出来
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
		// Height 0 keeps the header hidden until the list sets a visible height.
		addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		mContent = mContainer.findViewById(R.id.xlistview_header_content);
		mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
		mProgressBar = mContainer.findViewById(R.id.iv_load);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
		updateTime();
	}

	public void setState(int state) {
		// Skipping repeats avoids resetting text and rotation on every move event while the state
		// stays the same.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			// 箭头朝下: 下拉刷新; 朝上: 松开刷新
			mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
			mHintTextView.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		mState = state;
	}

	/** 刷新结束时记下时间 */
	public void updateTime() {
		mTimeTextView.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		// Only re-lays out when the height really changes; negative input has been clamped to 0.
		if (lp.height != height) {
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}
	}

	public int getVisibleHeight() {
		return ((LinearLayout.LayoutParams) mContainer.getLayoutParams()).height;
	}

	/** 内容的高度: 下拉超过它就可以松开刷新 */
	public int getContentHeight() {
		// Before layout getHeight is 0, so the content is measured unbounded; with 0 the first
		// pull would count any height as past the content and go straight to ready.
		int height = mContent.getHeight();
		if (height <= 0) {
			mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = mContent.getMeasuredHeight();
		}
		return height;
	}

	/** 关闭下拉刷新时内容不可见, 但这一行还在列表里 */
	public void setContentVisible(boolean visible) {
		// INVISIBLE rather than GONE, so the content keeps its laid-out height for
		// getContentHeight.
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}

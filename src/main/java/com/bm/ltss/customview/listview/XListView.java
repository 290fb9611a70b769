/*
 * A ListView that turns drags at the top into a growing header and drags at the bottom into a
 * growing footer margin, both damped by 1.8. onTouchEvent tracks raw Y between events; on release
 * a header pulled past its content height starts a refresh and a footer margin past 50 dp starts
 * loading more, each reported through IXListViewListener. mPullRefreshing and mPullLoading stay
 * true until the caller calls stopRefresh or stopLoadMore, which blocks repeat loads and keeps the
 * header open. Every touch is still passed on to ListView for normal scrolling.
 */
package com.bm.ltss.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新, 上拉(或点击底部)加载更多的 ListView.
 * 构造时加入自己的一个头部行, 所以 onItemClick 的 position 比数据下标大 1
 * (调用者再加一个头部就大 2). 底部行在第一次 setAdapter 时加入, 一直是最后一行.
 */
public class XListView extends ListView {
	// 下拉和上拉距离的阻尼
	private final static float OFFSET_RADIO = 1.8f;
	// 上拉超过这个距离(dp)松开就加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no previous Y; it is reset on release or cancel.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;
	private XListViewHeader mHeaderView;
	private XListViewFooter mFooterView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;
	/**
	 * The load threshold in pixels; for example 50 dp at density 2 is 100 px.
	 */
	private int mPullLoadDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = new XListViewHeader(context);
		// 头部不可选中, 点击它不会触发 onItemClick
		addHeaderView(mHeaderView, null, false);
		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		// A tap on the footer content loads more, with the same guards as a pull.
		mFooterView.getContentView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 保证它是最后一行
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Only the content's visibility changes; the row stays in the list and the touch handler
		// checks the flag.
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterView.show();
			// Re-enabling while a load is running keeps the loading state shown.
			mFooterView.setState(mPullLoading ? XListViewFooter.STATE_LOADING : XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.setBottomMargin(0);
			mFooterView.hide();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 结束刷新; 没有在刷新时什么都不做 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.updateTime();
			resetHeaderHeight();
		}
	}

	/** 结束加载更多; 没有在加载时什么都不做 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** 从触发 onLoadMore 到 stopLoadMore 之间为 true */
	public boolean isLoading() {
		return mPullLoading;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Drops repeat triggers while a load runs and every trigger while disabled, taps on the
		// footer included.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta is cut to int, so moves under a pixel after damping add nothing. The state turns
		// ready once the visible height passes the content height, but is left alone while
		// refreshing.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	/** 刷新中停在内容的高度, 否则收起 */
	private void resetHeaderHeight() {
		if (mPullRefreshing) {
			mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
		} else {
			mHeaderView.setVisibleHeight(0);
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		}
	}

	private void updateFooterHeight(float delta) {
		int margin = mFooterView.getBottomMargin() + (int) delta;
		mFooterView.setBottomMargin(margin);
		// Example: at density 2 the threshold is 100 px, so a margin of 101 shows ready and 100
		// shows normal.
		mFooterView.setState(margin > mPullLoadDelta ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 按下落在可点击的子 View 上时这里收不到 DOWN
		if (mLastY == -1) {
			// Makes the first event seen give a delta of 0 rather than a jump measured from -1.
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY is downward. Example: an 18 px move down at the top adds 10 px of
			// header; once the header is open, moving up shrinks it through the same branch.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部继续下拉: 拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部继续上拉: 拉出底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel only collapses; only a real release can start a refresh or a load.
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			mLastY = -1;
			if (mHeaderView.getVisibleHeight() > 0) {
				if (up && mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (mFooterView.getBottomMargin() > 0) {
				boolean load = up && mFooterView.getBottomMargin() > mPullLoadDelta;
				// The margin is cleared before startLoadMore, which may still refuse if loading is
				// disabled or already running.
				mFooterView.setBottomMargin(0);
				if (load) {
					startLoadMore();
				} else if (!mPullLoading) {
					mFooterView.setState(XListViewFooter.STATE_NORMAL);
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}

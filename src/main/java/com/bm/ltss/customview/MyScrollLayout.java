/*
 * Pages move through the view's own scroll offset. onTouchEvent scrolls directly while the finger
 * drags, and on release snapToScreen starts a Scroller that computeScroll follows frame by frame.
 * onInterceptTouchEvent hands the gesture to this layout once the finger moves sideways past the
 * touch slop, or at once when a snap is still running. mCurScreen holds the current page, and both
 * onLayout and the snap choice start from it.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.bm.ltss.listener.OnViewChangeListener;

/**
 * 引导页的横向滑动布局：每个子视图占满整个布局，左右并排，
 * 拖动超过半屏或快速滑动时切换到上一页/下一页，切换后回调OnViewChangeListener。
 */
public class MyScrollLayout extends ViewGroup {

	// 快速滑动的速度阈值（dp/秒）
	private static final int SNAP_VELOCITY = 600;
	/**
	 * Length of a snap animation in milliseconds.
	 */
	private static final int SNAP_DURATION = 400;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mLastMotionX;
	private boolean mIsBeingDragged;
	private int mTouchSlop;
	private int mSnapVelocity;
	private OnViewChangeListener mOnViewChangeListener;

	public MyScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mCurScreen = 0;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converted to pixels per second; for example, 1200 at density 2.
		mSnapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 每个子视图都得到整个布局的大小
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 子视图从左到右并排
		int width = r - l;
		int height = b - t;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + width, height);
				left += width;
			}
		}
		// After a size change with no snap running, the scroll is reset to the current page's new
		// offset so the page stays aligned.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Another frame is requested until the Scroller reports it is done.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// 正在滚动时按下，直接接管手势
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the horizontal distance counts, so vertical moves stay with the children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// 不超出第一页和最后一页
			int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newScrollX = Math.max(0, Math.min(maxScrollX, getScrollX() + deltaX));
			scrollTo(newScrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second; a positive value means the finger moved right.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			if (velocityX > mSnapVelocity && mCurScreen > 0) {
				// 向右快速滑动，回到上一页
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -mSnapVelocity && mCurScreen < getChildCount() - 1) {
				// 向左快速滑动，进入下一页
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is returned at the end of each gesture and obtained again on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		// Every event is consumed, so the layout keeps the whole gesture once it has it.
		return true;
	}

	/** 拖动超过半屏时切到相邻页，否则回到原页 */
	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Rounds the scroll to the nearest page. With width 720, a scroll of 400 gives
		// (400+360)/720 = 1, and a scroll of 300 gives 0.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// A delta of 0 needs no animation, since the page is already in place.
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
			invalidate();
		}
		mCurScreen = whichScreen;
		// The listener is told on every snap, even when the page stays the same.
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}
}

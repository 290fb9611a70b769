/*
 * Extends XListView with a touch state machine that decides, for each gesture, whether a
 * horizontal drag slides one row's menu or the list handles it. dispatchTouchEvent picks the
 * touched row on the down event and may close another row that is open. checkSwipeStart sorts out
 * the gesture once it passes the touch slop. handleSwipe then moves the row and settles it on
 * release. mOpenView remembers the row left open, so the next touch anywhere else closes that row
 * first.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.bm.ltss.customview.listview.XListView;

/**
 * 行可以左滑出菜单的 XListView. 菜单由 SwipeMenuCreator 为每一行创建;
 * 没有设置 creator 时行没有菜单, 和普通的 XListView 一样.
 * 横向滑动交给行的菜单, 纵向滑动交给 XListView 的下拉刷新和上拉加载; 头部行不能滑动.
 */
public class SwipeMenuListView extends XListView {
	private static final int TOUCH_STATE_NONE = 0;
	// 横向滑动一行的菜单
	private static final int TOUCH_STATE_X = 1;
	// 纵向滑动, 交给列表
	private static final int TOUCH_STATE_Y = 2;
	// 这次触摸只用来关上别的行已打开的菜单
	private static final int TOUCH_STATE_CONSUMED = 3;
	// 按在已打开菜单的行内容上: 点一下关闭, 拖动则滑动
	private static final int TOUCH_STATE_OPEN_CONTENT = 4;

	/**
	 * The scaled system distance a finger must move before a drag counts.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mTouchState = TOUCH_STATE_NONE;
	/**
	 * The row under the current down event, or null for header rows and empty space.
	 */
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;
	/**
	 * The row's offset at the moment dragging began, so the drag is added to where the row already
	 * was.
	 */
	private int mSwipeBase;
	/**
	 * Set once the finger passes the slop in a swipe state. On release it decides between settling
	 * the row and treating the touch as a tap.
	 */
	private boolean mDragged;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;

	public SwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through without wrapping.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	SwipeMenuCreator getMenuCreator() {
		return mMenuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}

	/** 菜单项被点击; 监听器返回 false 时关闭菜单 */
	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		// With no listener set, the menu always closes after a button click.
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		if (!keepOpen) {
			layout.closeMenu();
			if (mOpenView == layout) {
				mOpenView = null;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_STATE_NONE;
			mDragged = false;
			// pointToPosition gives -1 when the point is on no row. getChildAt then gets an
			// out-of-range index and returns null, so mTouchView ends up null.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View view = getChildAt(position - getFirstVisiblePosition());
			mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			// Touching anywhere except the open row closes that row and swallows the whole
			// gesture, so nothing under the finger is clicked.
			if (mOpenView != null && mOpenView.isOpen() && mOpenView != mTouchView) {
				mOpenView.closeMenu();
				mOpenView = null;
				mTouchState = TOUCH_STATE_CONSUMED;
			} else if (mTouchView != null && mTouchView.isOpen() && !mTouchView.isOnMenu(ev.getX())) {
				mTouchState = TOUCH_STATE_OPEN_CONTENT;
			}
		}
		if (mTouchState == TOUCH_STATE_CONSUMED) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a swipe state is set, every later event of the gesture goes to this list's
		// onTouchEvent instead of to the row's children.
		if (mTouchState == TOUCH_STATE_X || mTouchState == TOUCH_STATE_OPEN_CONTENT) {
			return true;
		}
		// 行里的子 View 接住了按下时, 横向滑动在这里从它手里拿过来
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipeStart(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This runs when no child took the down event, so the list itself is tracking the press.
		// The check happens on the first move past the slop.
		if (mTouchState == TOUCH_STATE_NONE && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& checkSwipeStart(ev)) {
			// 列表已经收到了这次按下: 取消它的按下状态, 长按和点击
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (mTouchState == TOUCH_STATE_X || mTouchState == TOUCH_STATE_OPEN_CONTENT) {
			handleSwipe(ev);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 判断这次触摸是横向滑动菜单(返回 true)还是纵向滑动列表 */
	private boolean checkSwipeStart(MotionEvent ev) {
		if (mTouchState != TOUCH_STATE_NONE) {
			return false;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// Vertical movement wins ties. With a slop of 8, a move of 12 across and 5 down is a
		// swipe, while 6 across and 10 down goes to the list.
		if (dy > mTouchSlop && dy >= dx) {
			mTouchState = TOUCH_STATE_Y;
		} else if (dx > mTouchSlop && mTouchView != null && mTouchView.canSwipe()) {
			mTouchState = TOUCH_STATE_X;
			startSwipe();
			return true;
		}
		return false;
	}

	private void startSwipe() {
		mDragged = true;
		mSwipeBase = mTouchView.getOffset();
		if (mOnSwipeListener != null) {
			mOnSwipeListener.onSwipeStart(mTouchView.getPosition());
		}
	}

	private void handleSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!mDragged) {
				// In the open-content state, small moves are ignored so that a tap there stays a
				// tap.
				if (Math.abs(dx) <= mTouchSlop) {
					break;
				}
				startSwipe();
			}
			// Example: a row open at -140 that is dragged 50 pixels right moves to -90 before
			// clamping.
			mTouchView.swipe(mSwipeBase + (int) dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragged) {
				mTouchView.finishSwipe();
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchView.getPosition());
				}
			} else {
				// 点在已打开菜单的行内容上: 只关闭菜单, 不算点击这一行
				mTouchView.closeMenu();
			}
			// The row becomes the remembered open row only if it ended open.
			mOpenView = mTouchView.isOpen() ? mTouchView : null;
			mTouchState = TOUCH_STATE_NONE;
			break;
		default:
			break;
		}
	}

	/**
	 * 菜单项点击. position 是调用者适配器中的下标(不含头部行), index 是菜单项的下标.
	 * 返回 false 时菜单关闭.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** 开始和结束横向滑动一行, position 是调用者适配器中的下标 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}
}

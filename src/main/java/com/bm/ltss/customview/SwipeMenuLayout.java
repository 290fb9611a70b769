/*
 * One list row built from two children: the caller's view and a horizontal LinearLayout of menu
 * buttons laid out just past the row's right edge. A swipe moves both children by the same
 * translationX, held in mOffset. The offset runs from 0 (closed) to minus the menu width (fully
 * open). SwipeMenuListView calls swipe, finishSwipe, openMenu and closeMenu from its touch
 * handling, and button clicks go back to it with the button's index.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView 的一行: 调用者的行视图加上右侧隐藏的菜单.
 * 左滑时行内容和菜单一起向左平移, 菜单露出来.
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {
	// WRAP_CONTENT 菜单项的左右留白和最小宽度(dp)
	private static final int ITEM_PADDING = 20;
	/**
	 * Both sizes are multiplied by the screen density when the buttons are built.
	 */
	private static final int ITEM_MIN_WIDTH = 70;

	private final SwipeMenuListView mListView;
	private View mContentView;
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	// 建菜单时用的 creator, 调用者后来才设置 creator 时据此重建菜单
	private SwipeMenuCreator mCreator;
	// 调用者适配器中的下标
	private int mPosition;
	// 0 为关闭, -菜单宽度 为打开
	private int mOffset;
	private boolean mOpen;

	SwipeMenuLayout(SwipeMenuListView listView, View contentView) {
		super(listView.getContext());
		mListView = listView;
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		// The menu is added first; the content is later inserted at index 0, so it stays the first
		// child.
		addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		setContentView(contentView);
	}

	View getContentView() {
		return mContentView;
	}

	void setContentView(View contentView) {
		if (mContentView != null) {
			// Only one content view is kept, and the old one leaves the layout before the new one
			// joins.
			removeView(mContentView);
		}
		mContentView = contentView;
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		// The width always fills the row. The height comes from the caller's own layout params so
		// that onMeasure can honour a fixed row height.
		addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
				lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
		// A swapped-in view takes the current offset so that it lines up with the menu.
		contentView.setTranslationX(mOffset);
	}

	int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	SwipeMenu getMenu() {
		return mMenu;
	}

	boolean hasMenu(SwipeMenuCreator creator) {
		// The creator is compared by identity, so setting a new creator object makes every row
		// rebuild its menu on its next bind.
		return mMenu != null && mCreator == creator;
	}

	@SuppressWarnings("deprecation")
	void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
		mMenu = menu;
		mCreator = creator;
		mMenuView.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView itemView = new TextView(getContext());
			itemView.setGravity(Gravity.CENTER);
			itemView.setText(item.getTitle());
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			itemView.setTextColor(item.getTitleColor());
			itemView.setBackgroundDrawable(item.getBackground());
			int padding = (int) (ITEM_PADDING * density);
			itemView.setPadding(padding, 0, padding, 0);
			itemView.setMinWidth((int) (ITEM_MIN_WIDTH * density));
			// The tag holds the item's index, which onClick passes to the list.
			itemView.setTag(i);
			itemView.setOnClickListener(this);
			mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// A rebuilt menu always starts closed.
		closeMenu();
	}

	/** 没有菜单项的行不能滑动 */
	boolean canSwipe() {
		return mMenuView.getChildCount() > 0;
	}

	boolean isOpen() {
		return mOpen;
	}

	int getOffset() {
		return mOffset;
	}

	/** x(行内坐标)是否落在露出来的菜单上 */
	boolean isOnMenu(float x) {
		// Example: on a 400-pixel row opened by 140, the menu covers x from 260 onward.
		return mOffset < 0 && x >= getWidth() + mOffset;
	}

	private int getMenuWidth() {
		int width = mMenuView.getWidth();
		// Before the first layout the width is 0, so the measured width is used instead.
		return width > 0 ? width : mMenuView.getMeasuredWidth();
	}

	/** 跟着手指移动, 限制在关闭和完全打开之间 */
	void swipe(int offset) {
		// Example with a 140-pixel menu: -200 is clamped to -140, and 30 is clamped to 0.
		setOffset(Math.max(-getMenuWidth(), Math.min(0, offset)));
	}

	/** 松手: 超过菜单一半就打开, 否则关闭 */
	void finishSwipe() {
		// With a 140-pixel menu, the row opens once it is past 70 pixels; exactly 70 closes it.
		if (-mOffset > getMenuWidth() / 2) {
			openMenu();
		} else {
			closeMenu();
		}
	}

	void openMenu() {
		setOffset(-getMenuWidth());
		// A menu of zero width leaves the offset at 0, so the row still counts as closed.
		mOpen = mOffset != 0;
	}

	void closeMenu() {
		setOffset(0);
		mOpen = false;
	}

	private void setOffset(int offset) {
		mOffset = offset;
		mContentView.setTranslationX(offset);
		mMenuView.setTranslationX(offset);
	}

	@Override
	public void onClick(View v) {
		mListView.onMenuItemClick(this, (Integer) v.getTag());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 行高由行内容决定(和 ListView 量一行的方式一样), 菜单和行一样高
		int contentHeight = mContentView.getLayoutParams().height;
		// A fixed content height is used exactly. match_parent, wrap_content and other negative
		// values let the content measure itself freely.
		int heightSpec = contentHeight >= 0 ? MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Any bounded width is made exact so that the content fills the row.
		int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
		mContentView.measure(widthSpec, heightSpec);
		int height = mContentView.getMeasuredHeight();
		// The buttons take their natural widths and the row's height.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(mContentView.getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mContentView.layout(0, 0, width, height);
		// 菜单放在行的右边外面, 平移后才看得见
		mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
	}
}

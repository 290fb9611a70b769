/*
 * Plain settings for one menu button, read by SwipeMenuLayout when it builds the menu's TextViews.
 * The defaults are WRAP_CONTENT width, text size 16 and white text.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * 侧滑菜单中的一项: 背景, 宽度和文字.
 */
public class SwipeMenuItem {

	/**
	 * Kept only so that getBackground can load the resource.
	 */
	private Context mContext;
	/**
	 * A resource id of 0 means no background.
	 */
	private int mBackgroundRes;
	// 像素宽度, 或 ViewGroup.LayoutParams.WRAP_CONTENT(按文字宽度加上左右留白)
	private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * May stay null, in which case the button shows no text.
	 */
	private String mTitle;
	private int mTitleSize = 16;
	private int mTitleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(int resId) {
		mBackgroundRes = resId;
	}

	/**
	 * Loaded when the menu view is built, so an item without a background gives null.
	 */
	@SuppressWarnings("deprecation")
	public Drawable getBackground() {
		return mBackgroundRes == 0 ? null : mContext.getResources().getDrawable(mBackgroundRes);
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	/** 文字大小, 单位 sp */
	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public int getTitleColor() {
		return mTitleColor;
	}
}

/*
 * Declares only the two constructors and passes them up, so it behaves exactly as
 * MajorNewsViewPager does.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的收藏页面的ViewPager，与MajorNewsViewPager相同。
 */
public class CustomViewPager extends MajorNewsViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

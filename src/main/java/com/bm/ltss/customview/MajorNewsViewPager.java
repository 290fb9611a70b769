/*
 * Adds no behaviour to ViewPager; it declares only the two constructors, so layouts and code
 * create it like a plain ViewPager.
 */
package com.bm.ltss.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 资讯、提醒等页面使用的ViewPager。
 * 页面可以用手指左右滑动，也可以由宿主的单选按钮/标签通过setCurrentItem切换；
 * 两种切换都会回调OnPageChangeListener，宿主据此同步选中的按钮。
 * 内层的ViewPager（或能横向滚动的子视图）在还能滚动的方向上优先得到手势，由ViewPager自身的canScroll判断。
 */
public class MajorNewsViewPager extends ViewPager {

	public MajorNewsViewPager(Context context) {
		super(context);
	}

	public MajorNewsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

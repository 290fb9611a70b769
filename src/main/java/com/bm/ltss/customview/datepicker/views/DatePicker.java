/*
 * Stacks a title row above a month grid in a vertical LinearLayout and forwards the IPick calls to
 * one or both of them. The constructor wires the grid to report page changes and size changes to
 * the title, so the title follows whichever month the grid shows. Colour goes to both children,
 * click and long-press listeners go only to the grid, and the date-selected listener goes to both.
 * Month navigation and redraw requests are passed straight to the grid.
 */
package com.bm.ltss.customview.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bm.ltss.customview.datepicker.interfaces.IPick;
import com.bm.ltss.customview.datepicker.interfaces.MyOnClickListener;
import com.bm.ltss.customview.datepicker.interfaces.OnDateSelected;
import com.bm.ltss.customview.datepicker.interfaces.OnLongPressClickListener;

/**
 * 日历控件：上面是标题(左右箭头、年、月、星期)，下面是月历
 */
public class DatePicker extends LinearLayout implements IPick {

	private TitleView titleView;
	private CalendarView calendarView;

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = new TitleView(context);
		calendarView = new CalendarView(context);
		// The title view is handed to the grid as the receiver of both the page-change and the
		// size-change callbacks.
		calendarView.setOnPageChange(titleView);
		calendarView.setOnSizeChanged(titleView);
		// Both children share one params object, full width with height from their own content;
		// the title is added first so it sits on top.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(titleView, params);
		addView(calendarView, params);
	}

	/**
	 * 业余赛事(true)标记 AmateurChooseDate 的日期，专业赛事(false)标记 SpecialChooseDate 的日期
	 */
	public void TagSpecialtyOrAmateur(boolean isAmateur) {
		calendarView.setAmateur(isAmateur);
	}

	/**
	 * 标记的日期改变后刷新日历
	 */
	public void RefreshCalendarView() {
		calendarView.invalidate();
	}

	/** 上一月 */
	public void LastMonth() {
		calendarView.lastMonth();
	}

	/** 下一月 */
	public void NextMonth() {
		calendarView.nextMonth();
	}

	public View getLeftArrowView() {
		return titleView.getLeftArrowView();
	}

	public View getRightArrowView() {
		return titleView.getRightArrowView();
	}

	/** 标题(年、月)，两个箭头有各自的点击 */
	public View getTitleView() {
		return titleView;
	}

	/**
	 * 只显示公历
	 */
	@Override
	public void isLunarDisplay(boolean isLunar) {
	}

	@Override
	public void setColor(int color) {
		titleView.setColor(color);
		calendarView.setColor(color);
	}

	@Override
	public void setDateOnClickListener(MyOnClickListener myOnClickListener) {
		calendarView.setMyOnClickListener(myOnClickListener);
	}

	@Override
	public void setOnLongPressClickListener(OnLongPressClickListener listener) {
		calendarView.setOnLongPressClickListener(listener);
	}

	@Override
	public void setOnDateSelected(OnDateSelected listener) {
		// The title also receives the grid along with the listener, while the grid only gets the
		// listener.
		titleView.setOnDateSelected(listener, calendarView);
		calendarView.setOnDateSelected(listener);
	}
}

/*
 * Builds a year/month/day picker from three WheelViews found in a given layout, and keeps the day
 * wheel's length in step with the chosen year and month. initDateTimePicker must run before
 * getTime, and screenheight must be set before it for the text to be scaled. Year indices count
 * from 1900 and month and day indices from 1, so getTime adds these bases back.
 */
package com.bm.ltss.datewheel;

import android.view.View;

import com.bm.ltss.activity.R;

import java.util.Calendar;

/**
 * 年月日滚轮：在给定视图中找到 id 为 year、month、day 的 WheelView，天数随年和月变化
 */
public class WheelMain {

	private static final int START_YEAR = 1900;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** 屏幕高度(像素)，用来计算文字大小 */
	public int screenheight;
	private int endYear;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 0 至 11
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// 年份到今年为止
		endYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, endYear));
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		// The year wheel is not cyclic, so a year before 1900 is clamped to index 0.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDays(year, month + 1), "%02d"));
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		// 年或月改变时更新天数
		wv_year.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		});
		// Like the year listener, this one is added after the initial setCurrentItem calls, so
		// setting up the wheels never runs updateDays.
		wv_month.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		});

		// 根据屏幕高度设置文字大小
		if (screenheight > 0) {
			// For a 1920-pixel screen this gives 60-pixel text. Items are then 120 pixels high,
			// and each wheel measures 600 pixels tall.
			int textSize = screenheight / 32;
			wv_day.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_year.TEXT_SIZE = textSize;
			wv_day.requestLayout();
			wv_month.requestLayout();
			wv_year.requestLayout();
		}
	}

	private void updateDays() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		// The new adapter keeps the day index, or moves it to the last day when the month is
		// shorter: index 30 (the 31st) becomes 29 when the month changes to April.
		wv_day.setAdapter(new NumericWheelAdapter(1, getDays(year, month), "%02d"));
	}

	/**
	 * @param month 1 至 12
	 */
	private static int getDays(int year, int month) {
		switch (month) {
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			// Gregorian leap rule: 2000 and 2016 give 29, while 1900 gives 28.
			return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
		default:
			return 31;
		}
	}

	/**
	 * 选中的日期 "yyyy-MM-dd"，如 "1990-03-09"
	 */
	public String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}
}

/*
 * Builds a calendar header as a vertical LinearLayout with two rows: a top row holding a left
 * arrow, the year text, the month text and a right arrow, and below it a row of seven weekday
 * labels. It implements CalendarView's page-change and size-change callbacks. A CalendarView that
 * calls them drives the year and month texts through onYearChange and onMonthChange and rescales
 * them through onSizeChanged. The arrows get no click handlers here; callers fetch them through
 * getLeftArrowView and getRightArrowView to attach their own. setColor tints the whole header
 * background.
 */
package com.bm.ltss.customview.datepicker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.ltss.activity.R;
import com.bm.ltss.customview.datepicker.entities.Language;
import com.bm.ltss.customview.datepicker.interfaces.OnDateSelected;

/**
 * Head View
 */
public class TitleView extends LinearLayout implements CalendarView.OnPageChange, CalendarView.OnSizeChanged {

	//==========
	// Title
	//==========
	private TextView tvYear;
	private TextView tvMonth;
	/**
	 * Localized month names from Language; onMonthChange reads index month - 1, so month 1 shows
	 * the first entry.
	 */
	private String[] monthTitles;

	//==========
	// Arrow
	//==========
	private ImageView ImgRightArrow;
	private ImageView ImgLeftArrow;

	private TextView SundayText;
	private TextView MondayText;
	private TextView TuesdayText;
	private TextView WednesdayText;
	private TextView Thursday;
	private TextView FridayText;
	private TextView SaturdayText;

	private LinearLayout TopLinearLayout;
	private LinearLayout WeekLinearLayout;

	private CalendarView mCalendarView;
	private OnDateSelected mOnDateSelected;

	@SuppressLint("NewApi")
	public TitleView(Context context){
		super(context);
		// Vertical orientation stacks the top row above the week row, in the order they are added
		// at the end of the constructor.
		setOrientation(LinearLayout.VERTICAL);
		TopLinearLayout = new LinearLayout(context);
		WeekLinearLayout = new LinearLayout(context);
		TopLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		TopLinearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		WeekLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
		monthTitles = Language.getLanguage(context).monthTitles();
		// LayoutParams
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		// Both param sets carry weight 1, so each child in a row gets an equal share of the spare
		// width; llParams is reused for every day label, giving seven equal-weight columns in the
		// week row.
		LinearLayout.LayoutParams ImgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		
		tvYear = new TextView(context);
		tvYear.setGravity(Gravity.CENTER);
		tvYear.setTextColor(Color.BLACK);
		tvMonth = new TextView(context);
		tvMonth.setGravity(Gravity.CENTER);
		tvMonth.setTextColor(Color.BLACK);

		ImgLeftArrow = new ImageView(context);
		ImgRightArrow = new ImageView(context);
		ImgRightArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_gray_arrow));
		ImgLeftArrow.setImageDrawable(getResources().getDrawable(R.drawable.left_gray_arrow));
		
		
		SundayText = new TextView(context);
		SundayText.setTextColor(Color.BLACK);
		// Day labels use TextView.setTextSize, which reads 15 as scaled sp, while onSizeChanged
		// sets pixel sizes on the year and month paints.
		SundayText.setTextSize(15);
		SundayText.setGravity(Gravity.CENTER);
		SundayText.setText("日");
		
		
		MondayText = new TextView(context);
		MondayText.setTextColor(Color.BLACK);
		MondayText.setTextSize(15);
		MondayText.setGravity(Gravity.CENTER);
		MondayText.setText("一");
		
		TuesdayText = new TextView(context);
		TuesdayText.setTextColor(Color.BLACK);
		TuesdayText.setTextSize(15);
		TuesdayText.setGravity(Gravity.CENTER);
		TuesdayText.setText("二");
		
		WednesdayText = new TextView(context);
		WednesdayText.setTextColor(Color.BLACK);
		WednesdayText.setTextSize(15);
		WednesdayText.setGravity(Gravity.CENTER);
		WednesdayText.setText("三");
		
		Thursday = new TextView(context);
		Thursday.setTextColor(Color.BLACK);
		Thursday.setTextSize(15);
		Thursday.setGravity(Gravity.CENTER);
		Thursday.setText("四");
		
		FridayText = new TextView(context);
		FridayText.setTextColor(Color.BLACK);
		FridayText.setTextSize(15);
		FridayText.setGravity(Gravity.CENTER);
		FridayText.setText("五");
		
		SaturdayText = new TextView(context);
		SaturdayText.setTextColor(Color.BLACK);
		SaturdayText.setTextSize(15);
		SaturdayText.setGravity(Gravity.CENTER);
		SaturdayText.setText("六");
		
		TopLinearLayout.addView(ImgLeftArrow,ImgParams);
		TopLinearLayout.addView(tvYear,llParams);
		TopLinearLayout.addView(tvMonth,llParams);
		TopLinearLayout.addView(ImgRightArrow,ImgParams);
		
		// Columns run in the same order as the fields, starting with the Sunday label.
		WeekLinearLayout.addView(SundayText,llParams);
		WeekLinearLayout.addView(MondayText,llParams);
		WeekLinearLayout.addView(TuesdayText,llParams);
		WeekLinearLayout.addView(WednesdayText,llParams);
		WeekLinearLayout.addView(Thursday,llParams);
		WeekLinearLayout.addView(FridayText,llParams);
		WeekLinearLayout.addView(SaturdayText,llParams);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(TopLinearLayout, params);
		addView(WeekLinearLayout, params);
		
	}

	public void setOnDateSelected(OnDateSelected onDateSelected, CalendarView calendarView) {
		mOnDateSelected = onDateSelected;
		mCalendarView = calendarView;
	}

	/**
	 * Colours the background of the whole header, both rows included; the text colours stay black.
	 */
	public void setColor(int color) {
		setBackgroundColor(color);
	}

	@Override
	public void onMonthChange(int month) {
		// month is 1-based: month 3 shows monthTitles[2]; a value outside the array's range throws
		// ArrayIndexOutOfBoundsException.
		tvMonth.setText(monthTitles[month - 1]);
	}

	@Override
	public void onYearChange(int year) {
		tvYear.setText(String.valueOf(year));
	}

	@Override
	public void onSizeChanged(int size) {
		// Everything scales with size: for size 500, padding = 10, month text = 20 px (500/25) and
		// year text = 27 px (500/18 truncated), so the year is drawn larger than the month.
		int padding = (int) (1.0f * size / 50);
		int textSize1 = (int) (1.0f * size / 25);
		int textSize2 = (int) (1.0f * size / 18);
		tvYear.setPadding(padding, padding, 0, padding);
		// Setting the size on the paint bypasses TextView.setTextSize, so the value is in raw
		// pixels rather than sp.
		tvYear.getPaint().setTextSize(textSize2);
		tvMonth.setPadding(0, padding, 0, padding);
		tvMonth.getPaint().setTextSize(textSize1);
	}
	
	/**
	 * Returns ImgRightArrow, which shows the right_gray_arrow drawable.
	 */
	public View getRightArrowView() {
		return ImgRightArrow;
	}
	
	/**
	 * Same as getRightArrowView, but for the image showing left_gray_arrow.
	 */
	public View getLeftArrowView() {
		return ImgLeftArrow;
	}
	
}

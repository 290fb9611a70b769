/*
 * Draws one month as a grid of day cells and turns taps and long presses on those cells into
 * "yyyy-MM-dd" strings. The grid comes from three derived values: the weekday offset of the 1st,
 * the month length and the row count. onMeasure, onDraw and dayAt all recompute these from mYear
 * and mMonth. Marked dates are read from a shared set on every draw, and a string comparison with
 * today's date picks their colour. Paging notifies the OnPageChange listener and then requests a
 * new layout, because the row count can change.
 */
package com.bm.ltss.customview.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bm.ltss.customview.datepicker.interfaces.MyOnClickListener;
import com.bm.ltss.customview.datepicker.interfaces.OnDateSelected;
import com.bm.ltss.customview.datepicker.interfaces.OnLongPressClickListener;
import com.bm.ltss.customview.datepicker.utils.AmateurChooseDate;
import com.bm.ltss.customview.datepicker.utils.SpecialChooseDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 月历：7 列(星期日在第一列)，每格一天。标记的日期(AmateurChooseDate 或 SpecialChooseDate 中的 "yyyy-MM-dd")画圆底：
 * 今天橙色，今天以前灰色，今天以后蓝色；点中的日期画圆圈。单击、长按回调的日期为 "yyyy-MM-dd"。
 * 只能通过 lastMonth/nextMonth 翻页。
 */
public class CalendarView extends View {

	/** 今天的圆底颜色 */
	private static final int COLOR_TODAY = 0xFFFF8F00;
	/** 今天以前的标记颜色 */
	private static final int COLOR_BEFORE = 0xFFB0B0B0;
	/** 日期文字颜色 */
	private static final int COLOR_TEXT = 0xFF333333;

	/**
	 * Four-digit year. Together with mMonth it picks the month shown.
	 */
	private int mYear;
	/** 1 至 12 */
	private int mMonth;
	/** 点中的日期 "yyyy-MM-dd" */
	private String mSelectedDate;
	/** true 时读取 AmateurChooseDate 的标记，false 时读取 SpecialChooseDate 的标记 */
	private boolean isAmateur;
	/** 今天以后的标记颜色 */
	private int mColor = 0xFF1E88E5;

	private Paint mTextPaint;
	private Paint mCirclePaint;
	private float mCellWidth;
	private float mCellHeight;

	private OnPageChange mOnPageChange;
	private OnSizeChanged mOnSizeChanged;
	private MyOnClickListener mMyOnClickListener;
	private OnLongPressClickListener mOnLongPressClickListener;
	private OnDateSelected mOnDateSelected;

	private int mTouchSlop;
	private float mDownX, mDownY;
	/** 按下的日期，-1 表示没有 */
	private int mDownDay = -1;
	private boolean isLongPressed;
	/**
	 * Runs after the long-press timeout unless a move, lift or cancel removed it first. It flags
	 * the press so that the lift does not also count as a click.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mDownDay > 0) {
				isLongPressed = true;
				if (mOnLongPressClickListener != null) {
					mOnLongPressClickListener.OnLongClickListener(formatDate(mYear, mMonth, mDownDay));
				}
			}
		}
	};

	public CalendarView(Context context) {
		super(context);
		Calendar today = Calendar.getInstance();
		mYear = today.get(Calendar.YEAR);
		mMonth = today.get(Calendar.MONTH) + 1;
		// Today starts out selected.
		mSelectedDate = formatDate(mYear, mMonth, today.get(Calendar.DAY_OF_MONTH));
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 补零的 "yyyy-MM-dd"
	 */
	static String formatDate(int year, int month, int day) {
		// Month and day are padded to two digits, so month 3 and day 5 give "03" and "05". With
		// four-digit years, plain string order then matches date order.
		return year + "-" + (month < 10 ? "0" + month : "" + month) + "-" + (day < 10 ? "0" + day : "" + day);
	}

	public void setAmateur(boolean isAmateur) {
		this.isAmateur = isAmateur;
		invalidate();
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	/** 注册时即回调当前的年和月 */
	public void setOnPageChange(OnPageChange onPageChange) {
		mOnPageChange = onPageChange;
		// The listener gets the current month and year at once, so a title bar can fill itself
		// before any paging.
		notifyPageChange();
	}

	/** 已有宽度时立即回调 */
	public void setOnSizeChanged(OnSizeChanged onSizeChanged) {
		mOnSizeChanged = onSizeChanged;
		// If there is no width yet, the first call comes from onSizeChanged after layout.
		if (onSizeChanged != null && getWidth() > 0) {
			onSizeChanged.onSizeChanged(getWidth());
		}
	}

	public void setMyOnClickListener(MyOnClickListener listener) {
		mMyOnClickListener = listener;
	}

	public void setOnLongPressClickListener(OnLongPressClickListener listener) {
		mOnLongPressClickListener = listener;
	}

	public void setOnDateSelected(OnDateSelected listener) {
		mOnDateSelected = listener;
	}

	public int getYear() {
		return mYear;
	}

	public int getMonth() {
		return mMonth;
	}

	/** 上一月 */
	public void lastMonth() {
		// January steps back to December of the year before.
		if (mMonth == 1) {
			mMonth = 12;
			mYear--;
		} else {
			mMonth--;
		}
		onPageChanged();
	}

	/** 下一月 */
	public void nextMonth() {
		// December steps forward to January of the next year.
		if (mMonth == 12) {
			mMonth = 1;
			mYear++;
		} else {
			mMonth++;
		}
		onPageChanged();
	}

	private void onPageChanged() {
		notifyPageChange();
		// The new month may need a different number of rows, so the view is measured again.
		requestLayout();
		invalidate();
	}

	private void notifyPageChange() {
		if (mOnPageChange != null) {
			mOnPageChange.onMonthChange(mMonth);
			mOnPageChange.onYearChange(mYear);
		}
	}

	/** 本月 1 号前空出的格数(星期日为 0) */
	private int firstDayOffset() {
		Calendar c = Calendar.getInstance();
		// clear drops the time fields from getInstance, so only the date that is set counts.
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		// Calendar numbers Sunday as 1, so Sunday gives 0 and Saturday gives 6.
		return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int daysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private int rowCount() {
		// This is the ceiling of cells over 7. An offset of 6 with 31 days gives 43 / 7 = 6 rows;
		// an offset of 0 with 28 days gives 4.
		return (firstDayOffset() + daysInMonth() + 6) / 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Without a usable width, the view assumes 320 dp.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
			width = (int) (320 * getResources().getDisplayMetrics().density);
		}
		// Each row is 0.8 of a cell width. A 700-pixel width with 5 rows gives 5 * 100 * 0.8 = 400
		// pixels, which resolveSize may then limit.
		int height = (int) (rowCount() * width / 7f * 0.8f);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only width changes are reported, not height changes caused by paging.
		if (mOnSizeChanged != null && w != oldw) {
			mOnSizeChanged.onSizeChanged(w);
			// 标题栏按宽度改了文字大小，布局结束后重新设置年和月，使其按新的大小重新排版
			post(new Runnable() {
				@Override
				public void run() {
					notifyPageChange();
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Cell sizes come from the current bounds on each pass, so a new row count after paging
		// takes effect once layout gives the new height.
		measureCells();
		if (mCellWidth <= 0 || mCellHeight <= 0) {
			return;
		}
		// 每次绘制时读取标记的日期，标记集合在注册后才会设置
		HashSet marks = isAmateur ? AmateurChooseDate.getInstance().getAmateurChooseDate()
				: SpecialChooseDate.getInstance().getSpecialChooseDate();
		Calendar now = Calendar.getInstance();
		String today = formatDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		// The circle's diameter is 0.8 of the smaller cell side.
		float radius = Math.min(mCellWidth, mCellHeight) * 0.4f;
		mTextPaint.setTextSize(mCellHeight * 0.38f);
		FontMetrics fm = mTextPaint.getFontMetrics();
		int offset = firstDayOffset();
		int days = daysInMonth();
		for (int day = 1; day <= days; day++) {
			// Example: with an offset of 3, day 10 falls in cell 12, which is column 5 of row 1.
			int cell = offset + day - 1;
			float cx = (cell % 7 + 0.5f) * mCellWidth;
			float cy = (cell / 7 + 0.5f) * mCellHeight;
			String date = formatDate(mYear, mMonth, day);
			boolean marked = marks != null && marks.contains(date);
			if (marked) {
				mCirclePaint.setStyle(Paint.Style.FILL);
				if (date.equals(today)) {
					mCirclePaint.setColor(COLOR_TODAY);
				} else if (date.compareTo(today) < 0) {
					mCirclePaint.setColor(COLOR_BEFORE);
				} else {
					mCirclePaint.setColor(mColor);
				}
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
			}
			// The ring is drawn whether or not the day is marked, on top of any filled circle.
			if (date.equals(mSelectedDate)) {
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setStrokeWidth(Math.max(2f, radius / 8));
				mCirclePaint.setColor(COLOR_TODAY);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
			}
			// White text sits on a filled circle, and today's date without a mark is shown in
			// orange text.
			mTextPaint.setColor(marked ? Color.WHITE : (date.equals(today) ? COLOR_TODAY : COLOR_TEXT));
			// Shifting the baseline by half of ascent plus descent centres the digits vertically
			// on cy.
			canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
		}
	}

	private void measureCells() {
		mCellWidth = getWidth() / 7f;
		// The row count depends on the month, so a 5-row month and a 6-row month split the same
		// height differently.
		mCellHeight = 1f * getHeight() / rowCount();
	}

	/**
	 * 坐标处的日期，不在本月的格子时为 -1
	 */
	private int dayAt(float x, float y) {
		measureCells();
		if (mCellWidth <= 0 || mCellHeight <= 0 || x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
			return -1;
		}
		// Inverse of the drawing math: the cell index from row and column, minus the offset, plus
		// one. With an offset of 3, cell 12 gives day 10. Cells before the 1st or past the last
		// day give -1.
		int cell = (int) (y / mCellHeight) * 7 + (int) (x / mCellWidth);
		int day = cell - firstDayOffset() + 1;
		return day >= 1 && day <= daysInMonth() ? day : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mDownDay = dayAt(mDownX, mDownY);
			isLongPressed = false;
			if (mDownDay > 0) {
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			// Returning false on a blank cell means this view gets no later events of that
			// gesture.
			return mDownDay > 0;
		case MotionEvent.ACTION_MOVE:
			// Moving past the slop drops the press, so neither the long press nor the click fires.
			if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
				removeCallbacks(mLongPressRunnable);
				mDownDay = -1;
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPressRunnable);
			// A press that already fired the long-press callback does not also count as a click.
			if (mDownDay > 0 && !isLongPressed) {
				onDayClick(mDownDay);
			}
			mDownDay = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			mDownDay = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void onDayClick(int day) {
		String date = formatDate(mYear, mMonth, day);
		// Only a click changes the selection, and paging away keeps it.
		mSelectedDate = date;
		invalidate();
		if (mMyOnClickListener != null) {
			mMyOnClickListener.OnClickListener(date);
		}
		if (mOnDateSelected != null) {
			List<String> dates = new ArrayList<String>();
			dates.add(date);
			// The date-selected listener always gets a list of exactly one date.
			mOnDateSelected.selected(dates);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Any pending long press is dropped so it cannot fire for a detached view.
		removeCallbacks(mLongPressRunnable);
		super.onDetachedFromWindow();
	}

	public interface OnPageChange {
		/** @param month 1 至 12 */
		void onMonthChange(int month);

		void onYearChange(int year);
	}

	public interface OnSizeChanged {
		/** @param size 视图宽度(像素) */
		void onSizeChanged(int size);
	}
}

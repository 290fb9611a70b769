/*
 * A ListView of months, each row a MonthView that rebuilds its grid from the month's first day on
 * every bind. Dates are kept as zero-padded yyyy-MM-dd keys, so string equality finds the
 * selected, highlighted and today cells and string order checks the min-max range. init builds the
 * month list and returns a FluentInitializer whose withSelectedDate selects a day and scrolls to
 * it; cell clicks set an in-range selection and report a Date, long clicks report any shown day.
 * Highlighted dates are copied from YearChooseDates only in init and RefreshCalendar, so later
 * changes there show after a refresh.
 */
package com.bm.ltss.customview.myCustomCalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.ltss.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 全年日历：按月排列的列表，每月一个日期表格(星期日在第一列)。
 * YearChooseDates 中的日期("yyyy-MM-dd")高亮显示，点击选中日期，长按日期回调 OnLongClickListener。
 */
public class CalendarPickerView extends ListView {

	public enum SelectionMode {
		/** 只能选一个日期 */
		SINGLE
	}

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	private final MonthAdapter adapter = new MonthAdapter();
	/** 每个月的 1 号 */
	private final List<Calendar> months = new ArrayList<Calendar>();
	/** 选中的日期 "yyyy-MM-dd" */
	private String selectedDate;
	/** 标记的日期 "yyyy-MM-dd" */
	private final HashSet<String> highlightedDates = new HashSet<String>();
	private String minDay, maxDay;
	private OnDateSelectedListener dateListener;
	private OnLongClickListener longClickListener;
	private SimpleDateFormat monthNameFormat;
	/**
	 * 44 dp in pixels: the height of each day cell and, divided by 4, the padding around each
	 * month title.
	 */
	private int cellHeight;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		monthNameFormat = new SimpleDateFormat(context.getString(R.string.month_name_format));
		cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
		setBackgroundColor(getResources().getColor(R.color.calendar_bg));
		setCacheColorHint(getResources().getColor(R.color.calendar_bg));
		setDivider(null);
		setDividerHeight(0);
	}

	/**
	 * 显示 minDate 至 maxDate(都包含)所在的各月，范围外的日期不能选
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		selectedDate = null;
		months.clear();
		Calendar min = dayOf(minDate);
		Calendar max = dayOf(maxDate);
		minDay = key(min);
		maxDay = key(max);
		// Starting at day 1 of minDate's month and stepping a month until past max yields every
		// month holding a day in range. Example: from the 15th of one month to the 3rd of the
		// month two later gives three first days; the next first day is after max and stops the
		// loop.
		Calendar month = dayOf(minDate);
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (!month.after(max)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		readHighlightedDates();
		// The adapter is attached once; later inits only notify it, since the month list object
		// stays the same.
		if (getAdapter() == null) {
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		return new FluentInitializer();
	}

	public class FluentInitializer {

		/** 只有单选 */
		public FluentInitializer inMode(SelectionMode mode) {
			return this;
		}

		/** 选中该日期并滚动到它所在的月 */
		public FluentInitializer withSelectedDate(Date selectedDate) {
			// A null date leaves the selection cleared by init. A date outside the shown months is
			// still stored but does not scroll.
			if (selectedDate != null) {
				Calendar day = dayOf(selectedDate);
				CalendarPickerView.this.selectedDate = key(day);
				adapter.notifyDataSetChanged();
				for (int i = 0; i < months.size(); i++) {
					Calendar m = months.get(i);
					if (m.get(Calendar.YEAR) == day.get(Calendar.YEAR) && m.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
						// Row i is month i because this list has no header rows.
						setSelection(i);
						break;
					}
				}
			}
			return this;
		}
	}

	/**
	 * 重新读取 YearChooseDates 中标记的日期并刷新
	 */
	public void RefreshCalendar() {
		readHighlightedDates();
		adapter.notifyDataSetChanged();
	}

	private void readHighlightedDates() {
		highlightedDates.clear();
		// The list is raw, so each entry's toString is the key; entries must already be
		// zero-padded yyyy-MM-dd to match cells.
		List dates = YearChooseDates.getInstance().getYearChooseDates();
		if (dates != null) {
			for (Object date : dates) {
				if (date != null) {
					highlightedDates.add(date.toString());
				}
			}
		}
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateListener = listener;
	}

	public void setOnLongClickListener(OnLongClickListener listener) {
		longClickListener = listener;
	}

	/**
	 * Drops the time of day: a cleared Calendar set to only year, month and day is midnight in the
	 * default time zone.
	 */
	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return day;
	}

	/** 补零的 "yyyy-MM-dd" */
	private static String key(Calendar c) {
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Example: month index 2 and day 5 become 03 and 05; the padding makes string comparison
		// follow date order for four-digit years.
		return c.get(Calendar.YEAR) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}

	private static Date parse(String key) {
		// Reverses key, making the month zero-based again; the input must be three dash-separated
		// numbers.
		String[] parts = key.split("-");
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		return day.getTime();
	}

	private boolean isSelectable(String key) {
		return key.compareTo(minDay) >= 0 && key.compareTo(maxDay) <= 0;
	}

	private View.OnClickListener cellClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String key = (String) v.getTag();
			// Blank cells have a null tag and are also not clickable.
			if (key == null || !isSelectable(key)) {
				return;
			}
			// Clicking the already selected day still redraws and calls the listener again.
			selectedDate = key;
			adapter.notifyDataSetChanged();
			if (dateListener != null) {
				dateListener.onDateSelected(parse(key));
			}
		}
	};

	private View.OnLongClickListener cellLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			String key = (String) v.getTag();
			if (key == null) {
				return false;
			}
			if (longClickListener != null) {
				longClickListener.OnLongPress(parse(key));
			}
			return true;
		}
	};

	/** 一个月的视图：标题、星期栏和 6 行日期 */
	private class MonthView extends LinearLayout {
		TextView title;
		/**
		 * Six rows of seven cover any month: at most 6 leading blanks plus 31 days is 37 cells.
		 */
		LinearLayout[] rows = new LinearLayout[6];
		TextView[] cells = new TextView[42];

		MonthView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			int padding = cellHeight / 4;
			title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setTextColor(getResources().getColor(R.color.calendar_text_active));
			title.setPadding(0, padding, 0, padding);
			addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			LinearLayout week = new LinearLayout(context);
			for (String name : WEEK_NAMES) {
				TextView header = new TextView(context);
				header.setGravity(Gravity.CENTER);
				header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				header.setTextColor(getResources().getColor(R.color.calendar_text_inactive));
				// Width 0 with weight 1 splits the row into seven equal columns; the day cells use
				// the same so they line up under the names.
				week.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				header.setText(name);
			}
			addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			for (int r = 0; r < rows.length; r++) {
				rows[r] = new LinearLayout(context);
				for (int c = 0; c < 7; c++) {
					TextView cell = new TextView(context);
					cell.setGravity(Gravity.CENTER);
					cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					cell.setOnClickListener(cellClickListener);
					cell.setOnLongClickListener(cellLongClickListener);
					LayoutParams params = new LayoutParams(0, cellHeight, 1);
					params.setMargins(1, 1, 1, 1);
					rows[r].addView(cell, params);
					cells[r * 7 + c] = cell;
				}
				addView(rows[r], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			View divider = new View(context);
			divider.setBackgroundColor(getResources().getColor(R.color.calendar_divider));
			LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			dividerParams.topMargin = padding;
			addView(divider, dividerParams);
		}

		void bind(Calendar month) {
			title.setText(monthNameFormat.format(month.getTime()));
			String today = key(dayOf(new Date()));
			// Blank cells before day 1, since the first column is Sunday. Example: a month
			// starting on Wednesday gives 4 - 1 = 3.
			int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
			// A copy, so setting the day does not change the month stored in months.
			Calendar day = (Calendar) month.clone();
			for (int i = 0; i < cells.length; i++) {
				TextView cell = cells[i];
				int dayOfMonth = i - offset + 1;
				// Every unused cell is fully reset because views are recycled from other months.
				if (dayOfMonth < 1 || dayOfMonth > days) {
					cell.setText("");
					cell.setTag(null);
					cell.setBackgroundColor(Color.TRANSPARENT);
					cell.setClickable(false);
					cell.setLongClickable(false);
					continue;
				}
				day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				String key = key(day);
				cell.setText(String.valueOf(dayOfMonth));
				cell.setTag(key);
				cell.setClickable(true);
				cell.setLongClickable(true);
				cell.setTypeface(key.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				// Selected wins over highlighted, which wins over plain; only plain cells show the
				// range through text colour.
				if (key.equals(selectedDate)) {
					cell.setBackgroundColor(getResources().getColor(R.color.calendar_selected_day_bg));
					cell.setTextColor(getResources().getColor(R.color.calendar_text_selected));
				} else if (highlightedDates.contains(key)) {
					cell.setBackgroundColor(getResources().getColor(R.color.calendar_highlighted_day_bg));
					cell.setTextColor(getResources().getColor(R.color.calendar_text_active));
				} else {
					cell.setBackgroundColor(Color.TRANSPARENT);
					cell.setTextColor(getResources().getColor(
							isSelectable(key) ? R.color.calendar_text_active : R.color.calendar_text_unselectable));
				}
			}
			// 只显示本月用到的行
			int rowCount = (offset + days + 6) / 7;
			for (int r = 0; r < rows.length; r++) {
				rows[r].setVisibility(r < rowCount ? VISIBLE : GONE);
			}
		}
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are not enabled, so taps reach only the cells and never fire the list's own
			// item click.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast holds because this adapter returns no other row type.
			MonthView monthView = (MonthView) convertView;
			if (monthView == null) {
				monthView = new MonthView(parent.getContext());
			}
			monthView.bind(months.get(position));
			return monthView;
		}
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		/** 只有单选，所以不会被调用 */
		void onDateUnselected(Date date);
	}

	/** 长按日期 */
	public interface OnLongClickListener {
		void OnLongPress(Date date);
	}
}

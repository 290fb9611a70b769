package com.bm.ltss.customview.datepicker.interfaces;

/**
 * Callback
 */
public interface IPick{

	/**
	 * Switch calendar
	 * @param isLunar
	 */
	public void isLunarDisplay(boolean isLunar);

	/**
	 * Set theme color
	 * @param color
	 */
	public void setColor(int color);

	/**
	 * Add OnClick event
	 * @param myOnClickListener
	 */
	public void setDateOnClickListener(MyOnClickListener myOnClickListener);

	/**
	 * Add LongClick event
	 * @param listener
	 */
	public void setOnLongPressClickListener(OnLongPressClickListener listener);

	/**
	 * Add finish event
	 * @param listener
	 */
	public void setOnDateSelected(OnDateSelected listener);
}

package com.bm.ltss.customview.datepicker.interfaces;

/**
 * Long-press counterpart of MyOnClickListener, also passing the date as a String.
 */
public interface OnLongPressClickListener {

	/**
	 * long click
	 * 
	 * @param date
	 */
	public void OnLongClickListener(String date);
}

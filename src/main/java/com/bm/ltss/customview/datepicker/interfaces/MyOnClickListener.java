package com.bm.ltss.customview.datepicker.interfaces;

/**
 * Receives the clicked date as a String; no format is fixed here.
 */
public interface MyOnClickListener {


	/**
	 * Single click
	 * 
	 * @param date
	 */
	public void OnClickListener(String date);
}

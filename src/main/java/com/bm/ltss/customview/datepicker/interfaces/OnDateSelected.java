package com.bm.ltss.customview.datepicker.interfaces;

import java.util.List;

/**
 * Date picker
 */
public interface OnDateSelected {

	/**
	 * select date
	 * 
	 * @param date
	 */
	public void selected(List<String> date);
}

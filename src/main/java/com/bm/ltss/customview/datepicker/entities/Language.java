/*
 * Hands out one lazily created instance that supplies the calendar's Chinese month names.
 * getLanguage does not use its context.
 */
package com.bm.ltss.customview.datepicker.entities;

import android.content.Context;

/**
 * 日历文字：标题栏的月份名称(星期栏是中文，所以月份也用中文)
 */
public class Language {

	private static Language sLanguage;

	protected Language() {

	}

	public static Language getLanguage(Context context) {
		if (sLanguage == null) {
			sLanguage = new Language();
		}
		return sLanguage;
	}

	/**
	 * 12 个月的名称，下标 0 为一月
	 */
	public String[] monthTitles() {
		// Returns a new array on each call, so callers may change it.
		return new String[] { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
	}
}

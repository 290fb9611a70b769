/*
 * Reports whether a non-blank string parses with a given SimpleDateFormat pattern. It builds a new
 * formatter on every call.
 */
package com.bm.ltss.datewheel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断字符串是否是指定格式的日期
 */
public class JudgeDate {

	/**
	 * @param date    日期字符串，如 "2015年10月5日"
	 * @param pattern 格式，如 "yyyy年MM月dd日"
	 * @return 非空且能按格式严格解析时为 true
	 */
	public static boolean isDate(String date, String pattern) {
		if (date == null || date.trim().length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		format.setLenient(false);
		try {
			format.parse(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}

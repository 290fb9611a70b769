/*
 * Static helpers: one checks a tag or alias against a fixed character pattern, the other reports
 * whether an active network is connected.
 */
package com.bm.ltss.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 极光推送辅助工具
 *
 */
public class ExampleUtil {

	// 别名/标签只能是字母、数字、汉字和 _!@#$&*+=.|
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/**
	 * 检查别名或标签是否合法
	 */
	public static boolean isValidTagAndAlias(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		// matches needs the whole string to fit, so one space anywhere makes it invalid.
		return TAG_ALIAS.matcher(s).matches();
	}

	/**
	 * 当前是否联网
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

}

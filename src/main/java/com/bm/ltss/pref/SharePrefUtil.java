/*
 * Wraps one private SharedPreferences file, letu_pref, with boolean and string reads and writes;
 * the public constants are the keys callers pass in. Every instance opens the same file, so values
 * written through one are seen by all.
 */
package com.bm.ltss.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 *
 */
public class SharePrefUtil {

	private static final String PREF_NAME = "letu_pref";

	public static final String ISFIRSTENTER = "isFirstEnter";// 是否已看过引导页
	public static final String ISCHECKED = "isChecked";// 是否记住密码
	public static final String USER_NAME = "userName";// 记住的账号
	public static final String PASSWORD = "password";// 记住的密码
	public static final String IS_RECEVIERED = "isRecevier";// 是否接收推送
	public static final String HOBBYS = "hobbys";// 爱好的项目id，逗号分隔
	public static final String HOBBY = "hobby";// 爱好的项目名称

	private SharedPreferences sp;

	public SharePrefUtil(Context context) {
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		// commit writes to storage before returning; its success flag is not passed back to the
		// caller.
		sp.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

}

/* Replacement of AndBase's AbJsonUtil, written from the app's calls (stubs/) */
package com.ab.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * JSON to object mapping through Gson (fields matched by name).
 */
public class AbJsonUtil {

	private static final String TAG = "AbJsonUtil";

	private static final Gson GSON = new Gson();

	/** The object read from json, or null (logged) when json can't be read as clazz. */
	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "fromJson " + (clazz == null ? null : clazz.getName()) + " failed: " + e, e);
			return null;
		}
	}
}

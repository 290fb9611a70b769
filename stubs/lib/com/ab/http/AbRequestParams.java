/* Replacement of AndBase's AbRequestParams, written from the app's calls (stubs/) */
package com.ab.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a POST. Keys accumulate between requests (the app reuses one object per
 * screen); a later put of the same key replaces its value, and a null value is ignored.
 */
public class AbRequestParams {

	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

	public AbRequestParams() {
	}

	public synchronized void put(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		values.put(key, value);
	}

	/** A copy of the current parameters, in the order their keys were first put. */
	synchronized Map<String, String> snapshot() {
		return new LinkedHashMap<String, String>(values);
	}

	/** The given parameters as an application/x-www-form-urlencoded body. */
	static String encode(Map<String, String> params, String charset) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), charset));
			sb.append('=');
			sb.append(URLEncoder.encode(e.getValue(), charset));
		}
		return sb.toString();
	}
}

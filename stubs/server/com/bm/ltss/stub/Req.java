/* Stand-in of the app's server (stubs/server): one request's parameters (query string, then the form body, which wins). */
package com.bm.ltss.stub;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * The parameters of a request: the query string's, then the x-www-form-urlencoded body's (a key in
 * both takes the body's value; within one part the last occurrence wins). Keys that a route doesn't
 * read are ignored. A multipart body is not parsed.
 */
public class Req {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	Req(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String contentType = type == null ? "" : type;
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		if (!contentType.toLowerCase().startsWith("multipart/")) {
			parse(new String(body, StandardCharsets.ISO_8859_1), charsetOf(contentType));
		}
	}

	private void parse(String text, Charset charset) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k, charset), decode(v, charset));
		}
	}

	/** Decodes %XX and '+'; the raw text was read as ISO-8859-1 so its bytes are the request's bytes. */
	private static String decode(String s, Charset charset) {
		try {
			String raw = new String(s.getBytes(StandardCharsets.ISO_8859_1), charset);
			return URLDecoder.decode(raw, charset);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static Charset charsetOf(String contentType) {
		for (String part : contentType.split(";")) {
			String p = part.trim();
			if (p.regionMatches(true, 0, "charset=", 0, 8)) {
				try {
					return Charset.forName(p.substring(8).trim());
				} catch (RuntimeException e) {
					break;
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	/** The value, or "" when the key is absent. */
	public String get(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public boolean has(String key) {
		return params.containsKey(key);
	}

	/** The member id, sent as memberId or userId (the same thing to the server); "" when neither is given. */
	public String member() {
		String id = get("memberId");
		return id.isEmpty() ? get("userId") : id;
	}

	/** 1-based page, 1 when absent or not a number. */
	public int page() {
		return number("page", 1);
	}

	/** Page size, 10 when absent or not a number. */
	public int size() {
		return number("size", 10);
	}

	private int number(String key, int def) {
		try {
			int n = Integer.parseInt(get(key).trim());
			return n > 0 ? n : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The rows of the requested page (empty past the end). */
	public <T> List<T> slice(List<T> all) {
		long from = (long) (page() - 1) * size();
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size())));
	}
}

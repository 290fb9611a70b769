/* Replacement of AndBase's AbHttpUtil, written from the app's calls (stubs/): not the real library. */
package com.ab.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Sends form POSTs off the main thread and reports to the listener on the main thread:
 * onStart, then onSuccess (HTTP 200) or onFailure, then onFinish.
 * The app only calls {@link #getInstance(Context)} and
 * {@link #post(String, AbRequestParams, AbStringHttpResponseListener)}.
 */
public class AbHttpUtil {

	private static final String TAG = "AbHttpUtil";

	/** Status given to onFailure when no HTTP answer came (no connection, timeout, I/O error). */
	public static final int CONNECT_FAILURE_CODE = 600;
	/** Status given to onFailure for any other error while making the request. */
	public static final int UNTREATED_CODE = 900;

	/** Connect and read timeouts, in milliseconds. */
	public static final int TIMEOUT = 10000;

	private static final String CHARSET = "UTF-8";

	private static AbHttpUtil instance;

	/** Requests sent whose outcome is not yet handed to the main thread. */
	private static final AtomicInteger PENDING = new AtomicInteger();

	private final ExecutorService executor;

	private AbHttpUtil() {
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			private final AtomicInteger count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "AbHttpUtil-" + count.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	/**
	 * The one instance. The Context is not kept: nothing here needs it, and a kept Context would
	 * outlive its Application.
	 */
	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	/**
	 * POSTs the params (copied now, so later puts don't change this request) to url as
	 * application/x-www-form-urlencoded UTF-8. Redirects are not followed.
	 */
	public void post(final String url, AbRequestParams params, final AbStringHttpResponseListener listener) {
		final Map<String, String> form = params == null ? Collections.<String, String> emptyMap() : params.snapshot();
		final Handler main = new Handler(Looper.getMainLooper());
		if (listener != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				listener.onStart();
			} else {
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onStart();
					}
				});
			}
		}
		PENDING.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					deliver(main, request(url, form), listener);
				} finally {
					PENDING.decrementAndGet();
				}
			}
		});
	}

	/** How many requests are still on their way: a run waits for none before it reads what the app shows. */
	public static int pending() {
		return PENDING.get();
	}

	private static void deliver(Handler main, final Outcome outcome, final AbStringHttpResponseListener listener) {
		if (listener == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (outcome.status == HttpURLConnection.HTTP_OK && outcome.error == null) {
						listener.onSuccess(outcome.status, outcome.content);
					} else {
						listener.onFailure(outcome.status, outcome.content, outcome.error);
					}
				} finally {
					listener.onFinish();
				}
			}
		});
	}

	/** The result of one request: a status with the body, or a failure message with its cause. */
	private static final class Outcome {
		final int status;
		final String content;
		final Throwable error;

		Outcome(int status, String content, Throwable error) {
			this.status = status;
			this.content = content;
			this.error = error;
		}
	}

	private static Outcome request(String url, Map<String, String> form) {
		HttpURLConnection conn = null;
		try {
			byte[] body = AbRequestParams.encode(form, CHARSET).getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(URI.create(url).toASCIIString()).openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				byte[] bytes = readAll(conn.getInputStream());
				String text = new String(bytes, charsetOf(conn.getContentType()));
				return new Outcome(status, text, null);
			}
			// Drain the error body so the connection is left clean; its text is not reported.
			InputStream err = conn.getErrorStream();
			if (err != null) {
				readAll(err);
			}
			String message = "服务器返回错误: " + status + (conn.getResponseMessage() != null ? " " + conn.getResponseMessage() : "");
			Log.w(TAG, url + ": " + message);
			return new Outcome(status, message, new IOException(message));
		} catch (IOException e) {
			Log.w(TAG, url + ": " + e);
			return new Outcome(CONNECT_FAILURE_CODE, "无法连接到服务器: " + e.getMessage(), e);
		} catch (RuntimeException e) {
			Log.e(TAG, url + ": " + e, e);
			return new Outcome(UNTREATED_CODE, e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The charset named in a Content-Type header, or UTF-8 when none (or an unknown one) is named. */
	static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.regionMatches(true, 0, "charset=", 0, 8)) {
					String name = p.substring(8).trim();
					if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
						name = name.substring(1, name.length() - 1);
					}
					try {
						return Charset.forName(name);
					} catch (RuntimeException e) {
						Log.w(TAG, "unknown charset " + name + ", using " + CHARSET);
					}
				}
			}
		}
		return Charset.forName(CHARSET);
	}
}

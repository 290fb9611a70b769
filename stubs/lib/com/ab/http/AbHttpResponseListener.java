/* Replacement of AndBase's AbHttpResponseListener, written from the app's calls (stubs/) */
package com.ab.http;

/**
 * Callbacks of one request made by {@link AbHttpUtil}. All of them run on the main thread, in the
 * order onStart, then onSuccess (in a subclass) or onFailure, then onFinish.
 */
public abstract class AbHttpResponseListener {

	public AbHttpResponseListener() {
	}

	/** Called before the request is sent. */
	public abstract void onStart();

	/** Called last, after a success or a failure. */
	public abstract void onFinish();

	/**
	 * Called when the request did not give HTTP 200.
	 * @param statusCode the HTTP status, or {@link AbHttpUtil#CONNECT_FAILURE_CODE} when no answer came
	 */
	public abstract void onFailure(int statusCode, String content, Throwable error);
}

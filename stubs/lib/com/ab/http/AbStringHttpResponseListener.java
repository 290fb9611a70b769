/* Replacement of AndBase's AbStringHttpResponseListener, written from the app's calls (stubs/) */
package com.ab.http;

/**
 * A response listener that receives the whole body as a String.
 */
public abstract class AbStringHttpResponseListener extends AbHttpResponseListener {

	public AbStringHttpResponseListener() {
	}

	/** Called on the main thread with the body of an HTTP 200 answer. */
	public abstract void onSuccess(int statusCode, String content);
}

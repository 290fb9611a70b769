/* Stand-in for ShareSDK's OnekeyShare (stubs/): not the real SDK; no share dialog is shown and nothing is sent. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * A share. show() keeps it as the last shown share, which a test reads with {@link #getLastShown()}.
 * The title URL and the site are taken but not kept: no test reads them.
 */
public class OnekeyShare {

	private static final String TAG = "OnekeyShare";

	private static OnekeyShare lastShown;

	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public OnekeyShare() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	/**
	 * The site URL is dropped too; the real OnekeyShare passes it on with the share.
	 */
	public void setSiteUrl(String siteUrl) {
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	/** Shares: the stand-in keeps this share as the last shown one. */
	public void show(Context context) {
		Log.d(TAG, "share \"" + title + "\" " + url);
		synchronized (OnekeyShare.class) {
			lastShown = this;
		}
	}

	/** Test hook: the last share shown, or null. */
	public static synchronized OnekeyShare getLastShown() {
		return lastShown;
	}

	/** Test hook: forget the last share. */
	public static synchronized void clearLastShown() {
		lastShown = null;
	}
}

/* Stand-in for JPush's JPushInterface (stubs/): not the real SDK; no push service is reached. */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The push client's API as the app uses it. setAliasAndTags answers code 0 on the main thread.
 * Pushes themselves are broadcasts with the actions and extras below, which a test can send to
 * the app's receiver.
 */
public class JPushInterface {

	private static final String TAG = "JPush";

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static boolean debugMode;

	public static synchronized void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Starts the (stand-in) push client. */
	public static synchronized void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init");
		}
	}

	/** Answers gotResult(0, alias, tags) on the main thread. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "alias " + alias + ", tags " + tags);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Code is always 0 and the alias and tags come back as passed; the real JPush
					// answers a non-zero code when the server call fails or an alias or tag is
					// invalid.
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The stand-in shows no notification, so the style is not kept. */
	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
	}
}

/* Stand-in for JPush's JPushInterface (stubs/): not the real SDK; no push service is reached. */
package cn.jpush.android.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The push client's API as the app uses it. init (MyApplication.onCreate) starts from a clean
 * state. setAliasAndTags keeps the alias and tags (read by tests with {@link #getAlias()} and
 * {@link #getTags()}) and answers code 0 on the main thread. Pushes themselves are broadcasts with
 * the actions and extras below, which a test can send to the app's receiver.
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
	private static String alias;
	private static Set<String> tags;
	private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	public static synchronized void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Starts the (stand-in) push client; forgets the alias, tags and builders of an earlier start. */
	public static synchronized void init(Context context) {
		alias = null;
		tags = null;
		builders.clear();
		if (debugMode) {
			Log.d(TAG, "init");
		}
	}

	/** Sets the alias and tags of this device and answers gotResult(0, alias, tags) on the main thread. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			JPushInterface.alias = alias;
			JPushInterface.tags = tags == null ? null : Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
		}
		if (debugMode) {
			Log.d(TAG, "alias " + alias + ", tags " + tags);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** Keeps builder as the notification style numbered id. */
	public static synchronized void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	/** Test hook: the alias last set with setAliasAndTags since init, or null. */
	public static synchronized String getAlias() {
		return alias;
	}

	/** Test hook: the tags last set with setAliasAndTags since init, or null. */
	public static synchronized Set<String> getTags() {
		return tags;
	}

	/** Test hook: the builder set for id since init, or null. */
	public static synchronized BasicPushNotificationBuilder getPushNotificationBuilder(Integer id) {
		return builders.get(id);
	}
}

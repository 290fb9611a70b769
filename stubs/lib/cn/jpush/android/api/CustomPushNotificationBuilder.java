/* Stand-in for JPush's CustomPushNotificationBuilder (stubs/): not the real SDK; no notification is built, so the layout and view ids are not kept. */
package cn.jpush.android.api;

import android.content.Context;

/** A notification builder with the app's own layout and the ids of its icon, title and text views. */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
	}
}

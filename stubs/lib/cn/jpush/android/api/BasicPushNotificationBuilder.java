/* Stand-in for JPush's BasicPushNotificationBuilder (stubs/): not the real SDK; it only holds the settings the app sets. */
package cn.jpush.android.api;

import android.app.Notification;

/** How a push notification looks: its status-bar icon, flags and defaults. */
public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
	public int notificationDefaults = Notification.DEFAULT_ALL;
}

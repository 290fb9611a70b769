/* Stand-in for JPush's CustomPushNotificationBuilder (stubs/): not the real SDK; it only holds the settings. */
package cn.jpush.android.api;

import android.content.Context;

/** A notification builder with the app's own layout and the ids of its icon, title and text views. */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

	public final int layoutId;
	public final int iconId;
	public final int titleId;
	public final int textId;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		super(context);
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}
}

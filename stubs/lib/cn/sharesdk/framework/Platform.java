/* Stand-in for ShareSDK's Platform (stubs/): not the real SDK; no sign-in service is reached. */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.util.Log;

/**
 * A sign-in platform. showUser answers on a background thread: onComplete with the user when one
 * is available to the stand-in (see the subclass), onCancel otherwise.
 */
public abstract class Platform {

	/** The action of showUser. */
	public static final int ACTION_USER_INFOR = 8;

	private static final String TAG = "ShareSDK";

	private final PlatformDb db = new PlatformDb();
	private volatile PlatformActionListener listener;
	private volatile boolean sso = true;

	public abstract String getName();

	/**
	 * The user the platform would return now, as {userId, userName, userIcon}, or null when the
	 * user backs out (the stand-in has no sign-in screen).
	 */
	protected abstract String[] signIn();

	/** True while a user is signed in. */
	public boolean isValid() {
		return db.hasUser();
	}

	/** Forgets the signed-in user. */
	public void removeAccount() {
		db.clear();
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** disable = true means no client single sign-on; kept, has no effect in the stand-in. */
	public void SSOSetting(boolean disable) {
		sso = !disable;
	}

	/** Signs in if needed and reports the user's profile (account is ignored). */
	public void showUser(String account) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				String[] user = signIn();
				// Never onError here; the real SDK reports a failed sign-in, such as a network
				// error, there.
				if (user == null) {
					Log.d(TAG, getName() + ": no user given, cancelled");
					if (l != null) {
						l.onCancel(Platform.this, ACTION_USER_INFOR);
					}
					return;
				}
				db.set(user[0], user[1], user[2]);
				// Only these three keys, for any platform; real WeChat answers also carry unionid
				// and sex.
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("openid", db.getUserId());
				res.put("nickname", db.getUserName());
				res.put("headimgurl", db.getUserIcon());
				Log.d(TAG, getName() + ": user " + db.getUserId() + " (sso " + sso + ")");
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}, getName() + "-showUser");
		t.setDaemon(true);
		t.start();
	}

	public PlatformDb getDb() {
		return db;
	}
}

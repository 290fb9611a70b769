/* Stand-in for ShareSDK's ShareSDK (stubs/): not the real SDK; no sharing or sign-in service is reached. */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Entry point of the stand-in. initSDK (MyApplication.onCreate) starts from a clean state: no
 * platform instance, test-given WeChat user or last share survives from an earlier Application.
 */
public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		platforms.clear();
		Wechat.forgetUser();
		OnekeyShare.clearLastShown();
	}

	public static synchronized void stopSDK() {
		platforms.clear();
	}

	/** The platform called name (one instance per name), or null for a platform the stand-in lacks. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null && Wechat.NAME.equals(name)) {
			p = new Wechat();
			platforms.put(name, p);
		}
		return p;
	}
}

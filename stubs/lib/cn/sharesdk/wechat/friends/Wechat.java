/* Stand-in for ShareSDK's WeChat platform (stubs/): not the real SDK; WeChat is never reached. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * WeChat sign-in. With no user given, showUser answers onCancel (the user backed out). A test
 * gives the user WeChat would return with {@link #giveUser(String, String, String)}; ShareSDK.initSDK
 * (a new Application) forgets it.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	private static String[] givenUser;

	/** Test hook: the next showUser calls sign in as this user (until forgotten). */
	public static synchronized void giveUser(String userId, String userName, String userIcon) {
		givenUser = new String[] { userId, userName, userIcon };
	}

	/** Test hook: showUser goes back to answering onCancel. */
	public static synchronized void forgetUser() {
		givenUser = null;
	}

	private static synchronized String[] givenUser() {
		return givenUser == null ? null : givenUser.clone();
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String[] signIn() {
		return givenUser();
	}
}

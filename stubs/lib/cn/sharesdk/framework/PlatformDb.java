/* Stand-in for ShareSDK's PlatformDb (stubs/): not the real SDK. */
package cn.sharesdk.framework;

/** The signed-in user of a platform. Every getter answers "" rather than null. */
public class PlatformDb {

	private String userId = "";
	private String userName = "";
	private String userIcon = "";

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getUserName() {
		return userName;
	}

	public synchronized String getUserIcon() {
		return userIcon;
	}

	synchronized void set(String userId, String userName, String userIcon) {
		this.userId = userId == null ? "" : userId;
		this.userName = userName == null ? "" : userName;
		this.userIcon = userIcon == null ? "" : userIcon;
	}

	synchronized void clear() {
		set(null, null, null);
	}

	/** True once a user has been stored. */
	synchronized boolean hasUser() {
		return userId.length() > 0;
	}
}

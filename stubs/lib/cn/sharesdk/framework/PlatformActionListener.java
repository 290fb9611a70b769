/* Stand-in for ShareSDK's PlatformActionListener (stubs/): not the real SDK. */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a platform action ended. Called on a background thread, as the real SDK does. */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}

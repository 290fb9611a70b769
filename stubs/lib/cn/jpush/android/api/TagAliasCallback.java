/* Stand-in for JPush's TagAliasCallback (stubs/): not the real SDK. */
package cn.jpush.android.api;

import java.util.Set;

/** Told the result of JPushInterface.setAliasAndTags: code 0 is success, 6002 a timeout. */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}

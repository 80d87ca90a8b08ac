/* Stand-in for the JPush push service (a push server that can't be had here): the result of JPushInterface.setAlias. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}

/* Stand-in for the JPush push service (a push server that can't be had here): accepts the alias the app registers
 * for this phone and answers success (0). No pushes arrive. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}

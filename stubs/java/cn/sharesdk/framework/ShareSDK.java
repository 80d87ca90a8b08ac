/* Stand-in for ShareSDK (a sharing service that can't be had here): nothing to set up, the share goes to the
 * phone's own share sheet (see OnekeyShare). */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

/* Stand-in for ShareSDK's one-key share menu (a sharing service that can't be had here): hands the title and the
 * address on to the phone's share sheet (an ACTION_SEND chooser). The image address is not passed on: a text share
 * carries no remote image. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(send, title));
	}
}

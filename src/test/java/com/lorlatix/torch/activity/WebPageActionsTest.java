/*
 * Checks what the pages on the main screen's tabs can ask of the app through the JavaScript object
 * they call native: picking a picture or a video, sharing, and logging out. Each test opens a tab
 * with tab and calls the page's interface directly through pageNative. Any picker the screen
 * started is answered with pick. The app's answer to the page is read from the WebView's last
 * loaded URL, a javascript: call such as native.openGallerySucceed(...). Video tests also check
 * what the test server stored.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;
import com.lorlatix.torch.widget.JavaScriptInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;

public class WebPageActionsTest extends Screens {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The main screen with the tab opened (1 活动, 2 论坛, 3 我的); the page's view is the one made last. */
	static WebView tab(MainActivity main, int index) {
		((LinearLayout) main.findViewById(R.id.bar_bottom)).getChildAt(index).performClick();
		// Running the main looper lets the tab's page be built; mWebView is then read as the most
		// recently made page.
		shadowOf(Looper.getMainLooper()).idle();
		return JavaScriptInterface.mWebView;
	}

	static JavaScriptInterface pageNative(WebView page) {
		return (JavaScriptInterface) shadowOf(page).getJavascriptInterface("native");
	}

	/** Picks file for the picker that the page's screen asked for last, as the system would answer. */
	static void pick(Activity main, String expectedKind, File file) {
		// The newest request for a result must be an ACTION_PICK on the expected media collection.
		// It is then answered with RESULT_OK and the file's URI, as the system picker would.
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		assertEquals(expectedKind, asked.intent.getData().toString());
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private File picture() throws Exception {
		File file = folder.newFile("picture.png");
		// A 40×30 picture filled with red, so the copy the page receives can be recognised by its
		// width and a pixel's colour.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The page on the tab picks a picture, and gets it back as a PNG data address. */
	private void pageGetsAPicture(String phone, int tab) throws Exception {
		MainActivity main = MainActivityTest.main(phone);
		WebView page = tab(main, tab);
		pageNative(page).openGallery();
		pick(main, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), picture());

		String url = shadowOf(page).getLastLoadedUrl();
		String prefix = "javascript:native.openGallerySucceed('data:image/png;base64,";
		assertTrue(url, url.startsWith(prefix) && url.endsWith("')"));
		// The URL is javascript:native.openGallerySucceed('data:image/png;base64,…'). Cutting off
		// that prefix and the closing two characters ') leaves the Base64 PNG.
		byte[] png = Base64.decode(url.substring(prefix.length(), url.length() - 2), Base64.DEFAULT);
		Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(40, sent.getWidth());
		assertEquals(Color.RED, sent.getPixel(5, 5));
	}

	@Test
	public void aForumPagePicksAPictureAndGetsItAsADataAddress() throws Exception {
		pageGetsAPicture("13900000901", 2);
	}

	@Test
	public void aForumPageSendsAVideoThatTheServerKeepsAndGetsItsThumbnailAndAddressOrAnEmptyOneWithNoServer() throws Exception {
		MainActivity main = MainActivityTest.main("13900000902");
		WebView page = tab(main, 2);
		File video = folder.newFile("video.mp4");
		Files.write(video.toPath(), "a video of the child".getBytes("UTF-8"));
		pageNative(page).sendVideo();
		pick(main, MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(), video);
		// The upload runs in the background, so the test polls the page's last URL until the
		// success call appears.
		waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:native.sendVideoSucceed"));

		String url = shadowOf(page).getLastLoadedUrl();
		// The argument between (' and ') is two server file keys joined by &, thumbnail first and
		// video second; the stored video must equal the picked file's bytes.
		String[] thumbnailAndPath = url.substring(url.indexOf("('") + 2, url.length() - 2).split("&");
		assertArrayEquals(Files.readAllBytes(video.toPath()), server.torch.files.get(thumbnailAndPath[1]));
		assertTrue(server.torch.files.containsKey(thumbnailAndPath[0]));

		server.setDown(true);
		try {
			pageNative(page).sendVideo();
			pick(main, MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString(), video);
			// With the server down, the page still gets the success call, but with an empty
			// argument.
			waitFor(() -> shadowOf(page).getLastLoadedUrl().equals("javascript:native.sendVideoSucceed('')"));
		} finally {
			server.setDown(false);
		}
	}

	@Test
	public void theProfilePagePicksAPictureAndGetsItAsADataAddress() throws Exception {
		pageGetsAPicture("13900000903", 3);
	}

	@Test
	public void aPageSharesItsTitleAndAddressThroughThePhonesShareSheet() {
		MainActivity main = MainActivityTest.main("13900000904");
		// A share text of title&&address gives the subject E成长-title and the address as the text.
		// Without &&, as further down, the subject is just E成长.
		pageNative(tab(main, 1)).share("亲子活动&&http://203.0.113.10:8080/torch.api/project/html/project/Activity.html?id=7");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("E成长-亲子活动", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://203.0.113.10:8080/torch.api/project/html/project/Activity.html?id=7",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// mWebView is still the tab-1 page here, since no other page was made in between.
		pageNative(JavaScriptInterface.mWebView).share("http://203.0.113.10:8080/torch.api/project/html/project/Activity.html");
		send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("E成长", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void loggingOutFromAPageOpensLogInAndTheNextStartAsksForALogIn() {
		LoginActivity first = start(LoginActivity.class);
		LoginActivityTest.logIn(first, "13900000905");
		MainActivity main = (MainActivity) next(first);
		pageNative(tab(main, 3)).logout();
		Activity login = next(main);
		assertTrue(login instanceof LoginActivity);
		// The log-in screen opened from a page carries webView=isWeb, and the main screen
		// finishes.
		assertEquals("isWeb", login.getIntent().getStringExtra("webView"));
		assertTrue(main.isFinishing());

		SplashActivity splash = start(SplashActivity.class);
		// After logging out, the next launch does not move on by itself (next gives null) until
		// the welcome view is tapped.
		assertNull(next(splash));
		splash.findViewById(R.id.welcome).performClick();
		assertTrue(next(splash) instanceof LoginActivity);
	}

	@Test
	public void aCancelledPickLeavesThePageAsItWas() {
		MainActivity main = MainActivityTest.main("13900000906");
		WebView page = tab(main, 3);
		String loaded = shadowOf(page).getLastLoadedUrl();
		pageNative(page).openGallery();
		// Answering the picker with RESULT_CANCELED loads nothing new into the page, so its last
		// URL stays as it was.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(loaded, shadowOf(page).getLastLoadedUrl());
	}
}

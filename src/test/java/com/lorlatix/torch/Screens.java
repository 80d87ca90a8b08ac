package com.lorlatix.torch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelin.lib.protocol.LURLInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TelecomApi;

/** What the screen tests share: the stub server behind the SOCKS setting, and ways to drive and read screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new StubServer();
		}
		server.useAsProxy();
		// the library's base URL: Java sends no loopback address through the SOCKS setting, so it names the HTTP port
		System.setProperty(LURLInterface.BASE_URL_KEY, "http://127.0.0.1:" + server.httpPort() + TelecomApi.PATH);
		server.setDown(false);
	}

	@Before
	public void clearCurrentUser() {
		MyApp.TOKEN = null;
		MyApp.User = null;
		MyApp.childId = 0;
		MyApp.watchCode = null;
	}

	/** Lets the requests still under way finish within this test, so that their replies reach this test's screens. */
	@After
	public void settle() {
		waitForThreads("xutils-");
	}

	/** The app as a log-in of the phone leaves it: its token phone-token, the server's latest for that phone. */
	public static void loggedIn(String phone) {
		MyApp.TOKEN = phone + "-token";
		MyApp.User = phone;
		server.torch.tokens.put(phone, MyApp.TOKEN);
	}

	/** Runs the main looper until the condition holds (replies come in on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until no thread of the kind (its name's start, or its class) is left, so their replies are in. */
	public static void waitForThreads(String kind) {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
				t -> t.getName().startsWith(kind) || t.getClass().getSimpleName().equals(kind)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Takes the step with the server down and waits for the toast that says so. */
	public static void whileDown(Runnable step, String toast) {
		server.setDown(true);
		try {
			step.run();
			waitForToast(toast);
		} finally {
			server.setDown(false);
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Answers the alert dialog asking the message, once it shows, with one of its buttons. */
	public static void answer(String message, int button) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view and picks the day in the date picker that it opens. */
	public static void pickDate(View view, Calendar day) {
		view.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Starts the activity that this one last asked for, as the system would; null if none. */
	public static Activity next(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The texts that the screen shows. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

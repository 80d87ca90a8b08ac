package com.elvelin.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelin.lib.act.LoginAct;
import com.elvelin.lib.act.MainAct;
import com.elvelin.lib.protocol.LURLInterface;
import com.lorlatix.torch.Screens;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.TelecomApi;

/** What the library's screen tests share: the personal centre, going back to it, and logging in from it. */
public abstract class LibScreens extends Screens {
	protected ActivityController<MainAct> main;

	/** Opens the personal centre, the library's entry. */
	protected MainAct startMain() {
		main = Robolectric.buildActivity(MainAct.class).setup();
		return main.get();
	}

	/** Takes the steps with the library's base URL on a port where no server listens. */
	protected static void withoutServer(Runnable steps) {
		System.setProperty(LURLInterface.BASE_URL_KEY, "http://127.0.0.1:1" + TelecomApi.PATH);
		try {
			steps.run();
		} finally {
			System.setProperty(LURLInterface.BASE_URL_KEY, "http://127.0.0.1:" + server.httpPort() + TelecomApi.PATH);
		}
	}

	/** Starts the activity that `from` asked for, and returns it with the request in `request[0]`. */
	protected static Activity open(Activity from, Intent[] request) {
		request[0] = shadowOf(from).peekNextStartedActivity();
		return next(from);
	}

	/** `child` is done: its result goes back to the personal centre, which comes to the front again. */
	protected MainAct backToMain(Activity child, Intent request) {
		waitFor(() -> child.isFinishing());
		if (request != null) {
			shadowOf(main.get()).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		}
		main.pause().resume();
		return main.get();
	}

	/** From the personal centre: opens the log-in screen, logs in, and comes back. */
	protected MainAct logIn(String name, String pwd) {
		main.get().findViewById(R.id.lib_login).performClick();
		Intent[] request = new Intent[1];
		LoginAct login = (LoginAct) open(main.get(), request);
		type(login, R.id.lib_login_name, name);
		type(login, R.id.lib_login_pwd, pwd);
		login.findViewById(R.id.lib_login_btn).performClick();
		return backToMain(login, request[0]);
	}

	/** Types into the field as the user does: it has the focus while typing and loses it to `next`. */
	protected static void enter(Activity activity, int field, String text, int next) {
		activity.findViewById(field).requestFocus();
		type(activity, field, text);
		activity.findViewById(next).requestFocus();
	}

	/** From the personal centre: taps the menu entry with this name and starts the screen it asks for. */
	protected Activity openEntry(String entry) {
		tap(main.get(), entry);
		return next(main.get());
	}

	/** Opens the personal centre, logs in, and opens the menu entry with this name. */
	protected Activity logInAndOpen(String name, String pwd, String entry) {
		startMain();
		logIn(name, pwd);
		return openEntry(entry);
	}

	/** The entries of the personal centre's menu. */
	protected static List<String> menu(MainAct main) {
		GridView grid = main.findViewById(R.id.lib_myasd_gridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.lib_myasd_gridview_item_tv))
					.getText().toString());
		}
		return names;
	}

	/** Taps the menu entry with this name. */
	protected static void tap(MainAct main, String entry) {
		GridView grid = main.findViewById(R.id.lib_myasd_gridview);
		int position = menu(main).indexOf(entry);
		grid.performItemClick(null, position, position);
	}

	/** The rows of the list, each the texts of the row's views `ids` joined by spaces; none while it has no adapter. */
	protected static List<String> rows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			for (int id : ids) {
				texts.add(((TextView) row.findViewById(id)).getText().toString());
			}
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	/** The list that the popup window shown last holds (a spinner's choices). */
	protected static ListView popupList() {
		return (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
				.getChildAt(0);
	}

	/** The class name of the activity that `from` last asked for, without starting it. */
	protected static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}
}

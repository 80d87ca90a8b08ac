package com.lorlatix.torch;

import android.app.Application;

/**
 * The application: the logged-in user, the current child and its watch.
 */
public class MyApp extends Application {
	public static String TOKEN;
	public static String User;
	/** the current child, chosen by tapping its avatar */
	public static int childId;
	public static String watchCode;
	public static boolean isPreProFraAdd;
	public static long startime;
	public static long endtime;

	private static MyApp instance;
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	/** the chat account's user name */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/** the chat account's password */
	public void setPassword(String password) {
		this.password = password;
	}
}

package com.lorlatix.torch;

import android.app.Activity;

import org.junit.Test;

/**
 * The program's start (README): with the stub server behind the SOCKS setting, launches the activity given by
 * -Dactivity (SplashActivity by default) and prints the activity in front and its visible texts.
 */
public class Start extends Screens {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String name = System.getProperty("activity", "com.lorlatix.torch.activity.SplashActivity");
		Activity front = start((Class<? extends Activity>) Class.forName(name));
		for (Activity next = next(front); next != null; next = next(front)) {
			front = next;
		}
		System.out.println("activity in front: " + front.getClass().getName());
		for (String text : texts(front)) {
			System.out.println("  " + text);
		}
	}
}

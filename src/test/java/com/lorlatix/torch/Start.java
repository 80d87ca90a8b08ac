package com.lorlatix.torch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

/**
 * The program's start (README): with the stub server behind the SOCKS setting, launches the activity given by
 * -Dactivity (SplashActivity by default) and prints the activity in front, its visible texts and the images that can
 * be tapped (by their ids).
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
		printImages(front.getWindow().getDecorView());
	}

	private static void printImages(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ImageView && view.isClickable() && view.getId() != View.NO_ID) {
			System.out.println("  [image " + view.getResources().getResourceEntryName(view.getId()) + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printImages(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Drives the launch screen from a first start to a later one. On the first start the welcome view
 * is shown, and tapping it leads to log-in. After a log-in and clearing the current user, a fresh
 * start goes straight to the main screen with the phone number and the server's token set again.
 */
package com.lorlatix.torch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.Screens;

import org.junit.Test;

public class SplashActivityTest extends Screens {

	@Test
	public void welcomeLeadsToLogInAndALaterStartStraightToMainWithPhoneAndToken() {
		SplashActivity splash = start(SplashActivity.class);
		View welcome = splash.findViewById(R.id.welcome);
		assertEquals(View.VISIBLE, welcome.getVisibility());
		welcome.performClick();
		Activity login = next(splash);
		assertTrue(login instanceof LoginActivity);

		LoginActivityTest.logIn((LoginActivity) login, "13912345670");
		// The token the server issued at log-in is read here so that the final check compares
		// against it.
		String token = server.torch.tokens.get("13912345670");
		clearCurrentUser();

		Activity restarted = next(start(SplashActivity.class));
		assertTrue(restarted instanceof MainActivity);
		assertEquals("13912345670", MyApp.User);
		assertEquals(token, MyApp.TOKEN);
	}
}

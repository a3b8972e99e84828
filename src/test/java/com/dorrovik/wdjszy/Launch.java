/*
 * Boots the game activity under Robolectric, then runs each name in the calls system property in
 * turn. The names exitGame and getIsMusicOn go to those static methods, and any other name goes to
 * sendString as a message from the game. After each call it idles the main looper and prints the
 * latest toast and dialog.
 */
package com.dorrovik.wdjszy;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

// The start: runs the activity and makes the game's calls listed in -Dcalls=a,b,c
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		Robolectric.buildActivity(wdjszy.class).setup();
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.equals("exitGame"))
				wdjszy.exitGame();
			else if (call.equals("getIsMusicOn"))
				System.out.println(wdjszy.getIsMusicOn());
			else
				wdjszy.sendString(call);
			// Work posted to the main looper only runs here, so anything it shows must wait until
			// this point to be printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			// The latest dialog is never cleared between calls, so one dialog can be printed again
			// after later calls.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null)
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}
}

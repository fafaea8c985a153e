/*
 * Walks each plugin feature once and prints what it produced instead of asserting. It reuses
 * MainActivityTest's launcher and idle() helpers, idling after every call before reading dialogs,
 * toasts or intents.
 */
package com.quasatec.nativeandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the Unity host's part. It launches MainActivity from the packaged manifest's
 * launch intent, as Android would, then makes the calls that a game's script makes and prints
 * what a player would see and what reaches the Unity side. Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = MainActivityTest.launchFromManifest();
		System.out.println("Launched " + activity + " from " + activity.getIntent());

		MainActivity plugin = MainActivity.instance();

		plugin.ShowLoadingIndicator("Loading", "Please wait");
		MainActivityTest.idle();
		System.out.println("Loading indicator: " + describe(ShadowDialog.getLatestDialog()));
		plugin.HideLoadingIndicator();
		MainActivityTest.idle();
		System.out.println("After HideLoadingIndicator: " + describe(ShadowDialog.getLatestDialog()));

		plugin.ShowToast("Level complete", true);
		MainActivityTest.idle();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		plugin.share("I scored 42!");
		MainActivityTest.idle();
		// Removes the recorded chooser intent; a second call would not return it again.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		System.out.println("Share: toast " + ShadowToast.getTextOfLatestToast() + "; started " + chooser.getAction()
				+ " for " + shared.getAction() + " " + shared.getType() + ": " + shared.getStringExtra(Intent.EXTRA_TEXT));

		plugin.ShowAlert("Quit?", "Leave the game?", "Yes", "No");
		MainActivityTest.idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Alert: " + describe(alert));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainActivityTest.idle();

		plugin.setImmersiveMode();
		MainActivityTest.idle();
		// Prints the whole visibility mask in hex, so bits other than the immersive flags show
		// too.
		System.out.println("System UI flags: 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
	}

	/**
	 * Casts to AlertDialog to read the message, so a plain Dialog would throw ClassCastException.
	 */
	private static String describe(Dialog dialog) {
		return "\"" + shadowOf(dialog).getTitle() + "\" / \"" + shadowOf((AlertDialog) dialog).getMessage() + "\", "
				+ (dialog.isShowing() ? "showing" : "hidden");
	}
}

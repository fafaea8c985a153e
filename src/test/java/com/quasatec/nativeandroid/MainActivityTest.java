/*
 * Drives MainActivity's Unity-facing methods under Robolectric and checks what each one leaves on
 * screen, in started intents or in the log. Before every test, the launcher activity is built and
 * only then is the plugin instance read. Each plugin call is followed by idle(), because
 * assertions made before the looper runs would see nothing. Alert answers are read from log lines
 * under the Unity tag.
 */
package com.quasatec.nativeandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Activity activity;
	private MainActivity plugin;

	/** Launches the activity that the packaged manifest's launch intent names, as Android would. */
	static Activity launchFromManifest() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER activity of the app's own package; if the manifest names
		// none, the intent is null and the next line throws NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launched, launch).setup().get();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so work the plugin posted to the UI thread is
		// done before results are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void launch() throws Exception {
		activity = launchFromManifest();
		plugin = MainActivity.instance();
	}

	@Test
	public void loadingIndicatorShowsUncancellableDialogUntilHidden() {
		plugin.ShowLoadingIndicator("Loading", "Please wait");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading", shadowOf(dialog).getTitle());
		assertEquals("Please wait", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// Showing a second time before hiding checks that one HideLoadingIndicator leaves neither
		// the first dialog nor the newest one showing.
		plugin.ShowLoadingIndicator("Loading", "Again");
		plugin.HideLoadingIndicator();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void toastIsShortOnlyWhenAskedFor() {
		plugin.ShowToast("short", true);
		idle();
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		plugin.ShowToast("long", false);
		idle();
		assertEquals("long", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void shareToastsAndOffersTheMessageAsPlainText() {
		plugin.share("hi there");
		idle();
		assertEquals("hi there", ShadowToast.getTextOfLatestToast());
		// Takes the oldest recorded started intent; the chooser carries the real SEND intent under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("hi there", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private String alertAnswer(int button) {
		plugin.ShowAlert("Quit?", "Sure?", "Yes", "No");
		idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Quit?", shadowOf(alert).getTitle());
		assertEquals("Sure?", shadowOf(alert).getMessage());
		// 0 stands for the back key, since the button constants are negative (BUTTON_POSITIVE is
		// -1, BUTTON_NEGATIVE is -2).
		if (button == 0) {
			alert.onBackPressed();
		} else {
			alert.getButton(button).performClick();
		}
		idle();
		// Reads the first Unity line, so callers must clear the log between answers or get(0)
		// returns the earlier one.
		return ShadowLog.getLogsForTag("Unity").get(0).msg;
	}

	@Test
	public void alertReportsEachAnswerToUnity() {
		assertEquals("UnitySendMessage CCSPluginManager.alertButtonClicked(Yes)", alertAnswer(DialogInterface.BUTTON_POSITIVE));
		ShadowLog.clear();
		assertEquals("UnitySendMessage CCSPluginManager.myClick(No)", alertAnswer(DialogInterface.BUTTON_NEGATIVE));
		ShadowLog.clear();
		assertEquals("UnitySendMessage CCSPluginManager.alertCancelled(Event Cancled)", alertAnswer(0));
	}

	@Test
	public void immersiveModeTogglesItsFlags() {
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		View decor = activity.getWindow().getDecorView();
		plugin.setImmersiveMode();
		idle();
		// The mask ignores other visibility bits; the second call must clear all three flags, so
		// the method toggles them.
		assertEquals(flags, decor.getSystemUiVisibility() & flags);
		plugin.setImmersiveMode();
		idle();
		assertEquals(0, decor.getSystemUiVisibility() & flags);
	}
}

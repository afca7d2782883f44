/*
 * Each test starts the HTTPS version server with one property of version.properties overridden,
 * launches the app with consent already stored, and pumps the main looper until the version
 * check's result has been handled. The tests treat the app's own version as 15. A server version
 * of 16 must produce an update dialog, a download and an install intent. A forced update must hide
 * the negative button. An equal version, or an answer the server refuses, must show no dialog at
 * all.
 */
package com.talrofen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import versionserver.VersionServer;

/** The version check and update, against the stand-in version server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	/**
	 * Assigned only by launch. Every test calls launch, so stopServer can assume the field is set.
	 */
	private HttpsServer server;

	@After
	public void stopServer() {
		// Stops immediately with no grace period, so the next test can bind port 443 again.
		server.stop(0);
	}

	/** Waits, bounded, for background work to hand its result to the main looper, then runs it. */
	private static void awaitMainLooper() throws InterruptedException {
		// isIdle() is true while nothing is queued on the main looper. The loop therefore polls
		// every 50 ms for at most 100 rounds (5 seconds) and stops as soon as background work has
		// posted something. If nothing arrives, idle() runs nothing, and the tests expecting no
		// dialog pass after this wait.
		for (int i = 0; i < 100 && shadowOf(getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		shadowOf(getMainLooper()).idle();
	}

	/** Starts the server with one setting changed, then the app with consent stored, and lets the answer arrive. */
	private Activity launch(String setting, String value) throws Exception {
		// The settings are loaded fresh on each call, so an override made in one test never
		// carries into another.
		Properties settings = VersionServer.settings();
		settings.setProperty(setting, value);
		server = VersionServer.start(settings);
		Activity activity = LaunchTest.launchWithConsent();
		awaitMainLooper();
		return activity;
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		Activity activity = launch("version", "16");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title includes the old and new version as "15-->16", taken from the installed
		// version and the server's version property.
		assertEquals("乐币点播专版 1.6(15-->16)", shadowOf(dialog).getTitle());
		assertEquals("修复已知问题，提升稳定性", shadowOf(dialog).getMessage());
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		// The download runs off the main thread, so the looper is awaited again until it hands
		// back the install intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitMainLooper();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is exposed through a content URI on the com.talrofen.apk authority. Its file
		// name, update-16.apk, carries the offered version.
		assertEquals("content://com.talrofen.apk/update-16.apk", install.getData().toString());
		byte[] stored = Files.readAllBytes(new File(activity.getFilesDir(), "update-16.apk").toPath());
		// The stored bytes must equal the app.apk that the server's /download/ context serves,
		// which shows the file was saved unchanged.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/app.apk")), stored);
	}

	@Test
	public void forcedUpdateCannotBeCancelledOrPutOff() throws Exception {
		launch("force", "1");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With force=1 the dialog can be dismissed neither by cancelling nor through the negative
		// button, which is gone rather than just hidden.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		launch("version", "15");
		// When the server reports version 15, the same as the app's, no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedAnswerOffersNothing() throws Exception {
		// The server decrypts the code with a key the app did not use, so decode gives null and
		// the answer is {"success":false}. The app then shows nothing.
		launch("key", "ANOTHER_KEY");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

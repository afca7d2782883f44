/*
 * Launches the app in Robolectric the way a home-screen launcher would, then prints the title, the
 * two custom text views and the positive and neutral button labels of the most recent alert
 * dialog. The test passes whatever those values are.
 */
package com.talrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host here, as the launcher does: the manifest's MAIN/LAUNCHER
 * activity on a fresh install, then prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Finds the start activity by resolving a MAIN/LAUNCHER intent for this package rather than by
	 * naming a class. It therefore follows whatever the manifest declares. If nothing matches,
	 * resolveActivity gives null and reading activityInfo throws NullPointerException.
	 */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
		// Setting the resolved class makes the intent explicit, so the activity receives the same
		// action, category and component it would get from a launcher.
		intent.setClassName(info.packageName, info.name);
		// setup() runs the activity through create, start, resume and becoming visible. Any dialog
		// shown during startup therefore already exists when this returns.
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void main() throws Exception {
		launch();
		// This is null when no AlertDialog was shown, and the calls below would then throw
		// NullPointerException.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println(shadowOf(dialog).getTitle());
		// Looks up ids inside the dialog's own window, so the dialog must use a layout containing
		// tv_content and tv_confirm. Otherwise findViewById gives null here.
		System.out.println(((TextView) dialog.findViewById(R.id.tv_content)).getText());
		System.out.println(((TextView) dialog.findViewById(R.id.tv_confirm)).getText());
		System.out.println("[" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] [" + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
	}
}

/*
 * Robolectric tests of app start. On first launch a consent dialog appears. Agreeing stores
 * consent under CONSENT, loads the start page with a Referer header and later asks for
 * permissions. The neutral button closes the app without storing anything, and the privacy link
 * opens PrivacyActivity. Once consent is stored, launches skip the dialog. Start.launch starts the
 * app, and launchWithConsent, also used by PageTest, stores the flag first.
 */
package com.talrofen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrofen.activity.WebViewActivity;

import java.time.Duration;
import java.util.Arrays;

import net.taltaria.lottery.modules.loginregister.activity.PrivacyActivity;
import net.taltaria.lottery.utils.PreferencesUtils;
import net.taltaria.lottery.widget.pulltorefresh.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The consent dialog on first launch, the privacy policy, later launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The preference key the app checks for consent; the tests write and read it through
	 * PreferencesUtils.
	 */
	static final String CONSENT = "PreferencesUtils.USER.NOTICE";

	static ShadowWebView webView(Activity activity) {
		// The page lives in the child of the PullToRefreshWebView with id webview, so the shadow
		// is taken from getRefreshableView.
		return shadowOf(((PullToRefreshWebView) activity.findViewById(R.id.webview)).getRefreshableView());
	}

	/** The app as the launcher starts it, on a later launch: consent already stored. */
	static Activity launchWithConsent() throws Exception {
		// Written before launch, so the app finds consent already given.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), CONSENT, true);
		return Start.launch();
	}

	@Test
	public void agreeingStoresConsentLoadsStartPageThenAsksPermissions() throws Exception {
		Activity activity = Start.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("欢迎使用乐币点播专版", shadowOf(dialog).getTitle());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main thread, so the page load happens before the checks.
		shadowOf(getMainLooper()).idle();
		assertTrue(PreferencesUtils.getBoolean(activity, CONSENT, false));
		assertEquals("https://appsite.example/app-2-android", webView(activity).getLastLoadedUrl());
		// The start page load sends the site root as Referer.
		assertEquals("https://appsite.example/", webView(activity).getLastAdditionalHttpHeaders().get("Referer"));

		// The permission request comes later, so the clock is moved on a second to run tasks due
		// within that time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Only checks that storage write permission is in the request; other permissions may be
		// there too.
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	@Test
	public void disagreeingClosesTheApp() throws Exception {
		Activity activity = Start.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// back or a tap outside leaves the choice open
		dialog.onBackPressed();
		// The dialog is not cancelable, so back leaves it open.
		assertTrue(dialog.isShowing());
		// Declining is the neutral button, not the negative one.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Nothing is stored, so the next launch will ask again.
		assertFalse(PreferencesUtils.getBoolean(activity, CONSENT, false));
	}

	@Test
	public void privacyPolicyOpensFromTheLinkAndTheSpan() throws Exception {
		Activity activity = Start.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView content = dialog.findViewById(R.id.tv_content);
		Spanned text = (Spanned) content.getText();
		// The first clickable span must cover exactly the policy title.
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		ForegroundColorSpan blue = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.parseColor("#006ff7"), blue.getForegroundColor());
		// The blue color span must start and end where the link span does.
		assertEquals(text.getSpanStart(link), text.getSpanStart(blue));
		assertEquals(text.getSpanEnd(link), text.getSpanEnd(blue));

		link.onClick(content);
		// Started intents are taken in order: spanned comes from the span click, started from the
		// confirm view.
		ShadowActivity.IntentForResult spanned = shadowOf(activity).getNextStartedActivityForResult();
		dialog.findViewById(R.id.tv_confirm).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		for (ShadowActivity.IntentForResult opened : Arrays.asList(spanned, started)) {
			// Both paths must start PrivacyActivity with request code 90 and the policy title as
			// the title extra.
			assertEquals(90, opened.requestCode);
			assertEquals(PrivacyActivity.class.getName(), opened.intent.getComponent().getClassName());
			assertEquals("《隐私政策》", opened.intent.getStringExtra("title"));
		}

		// Builds the privacy screen from the dialog's own intent to check the title, the loaded
		// address and the back button.
		ActivityController<PrivacyActivity> privacy = Robolectric.buildActivity(PrivacyActivity.class, started.intent).setup();
		assertEquals("《隐私政策》", ((TextView) privacy.get().findViewById(R.id.tv_title)).getText().toString());
		assertEquals(activity.getString(R.string.privacy_url), shadowOf((WebView) privacy.get().findViewById(R.id.webview)).getLastLoadedUrl());
		privacy.get().findViewById(R.id.bt_back).performClick();
		// The back view finishes the screen through LCBaseActivity.onClick.
		assertTrue(privacy.get().isFinishing());
	}

	@Test
	public void laterLaunchesLoadAtOnceWithoutTheDialog() throws Exception {
		Activity activity = launchWithConsent();
		// With consent stored, the launch lands directly on WebViewActivity.
		assertTrue(activity instanceof WebViewActivity);
		// No dialog of any kind is shown on this path.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("https://appsite.example/app-2-android", webView(activity).getLastLoadedUrl());
	}
}

/*
 * Robolectric tests of the main web screen after a launch with consent. They check how
 * shouldOverrideUrlLoading routes each kind of link, how progress, load errors, retries and SSL
 * errors change the page, and how back steps through history and then needs a second press to
 * leave. They also check that the picture viewer loads the address it is given. Each test starts
 * from launch, which takes the inner web view and its client.
 */
package com.talrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;

import net.taltaria.lottery.modules.photoview.PhotoViewActivity;
import net.taltaria.lottery.widget.pulltorefresh.PullToRefreshWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** In-page links, page states, the back key and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
	private Activity activity;
	private WebView webView;
	private WebViewClient client;

	@Before
	public void launch() throws Exception {
		activity = LaunchTest.launchWithConsent();
		webView = ((PullToRefreshWebView) activity.findViewById(R.id.webview)).getRefreshableView();
		// The client the activity installed; the tests call its callbacks directly instead of
		// loading real pages.
		client = shadowOf(webView).getWebViewClient();
	}

	/** Follows a link in the page; gives the activity it started, if any. */
	private Intent follow(String url) {
		// Every link must be handled by the app and never left to the WebView. The returned intent
		// is null when nothing was started.
		assertTrue(client.shouldOverrideUrlLoading(webView, url));
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertLoadedInApp(String url, String referer) {
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		// The Referer is read from the extra headers of the last loadUrl call.
		assertEquals(referer, shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
	}

	@Test
	public void linksGoWhereTheyBelong() {
		// Phone links open the dialer rather than placing a call.
		Intent dial = follow("tel:10086");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		// Mail links are handed on with their address unchanged.
		assertEquals("mailto:a@b.example", follow("mailto:a@b.example").getDataString());
		// A site link with click=1 opens the picture viewer, with the whole address as the only
		// list entry.
		Intent photo = follow("https://appsite.example/p.jpg?a=2&click=1");
		assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(Arrays.asList("https://appsite.example/p.jpg?a=2&click=1"), photo.getStringArrayListExtra("urls"));
		// The kefu link with action=qq opens an address on another host, checked here by host name
		// only.
		assertEquals("wpa1.qq.com", follow("https://appsite.example/kefu?action=qq").getData().getHost());
		assertEquals(Arrays.asList("https://appsite.example/a.png"), follow("lc://image?src=https%3A%2F%2Fappsite.example%2Fa.png").getStringArrayListExtra("urls"));

		assertNull(follow("lc://clipboard?content=%E4%BD%A0%E5%A5%BD"));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());

		// in-app loads carry the previous page as Referer
		assertNull(follow("https://m.appsite.example/news"));
		// The first in-app load after launch uses the start page as Referer.
		assertLoadedInApp("https://m.appsite.example/news", "https://appsite.example/app-2-android");
		assertNull(follow("https://www.lotterydata.example/k"));
		assertLoadedInApp("https://www.lotterydata.example/k", "https://m.appsite.example/news");
		// open=new keeps even a link to another host inside the app.
		assertNull(follow("https://other.example/?open=new"));
		assertLoadedInApp("https://other.example/?open=new", "https://www.lotterydata.example/k");

		// Other hosts open outside through ACTION_VIEW, including one whose name only ends in the
		// site's name, so matching must not be a plain suffix check.
		for (String outside : new String[] {"https://other.example/", "https://xappsite.example/"}) {
			Intent view = follow(outside);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(outside, view.getDataString());
		}

		// a link that no app on the device opens leaves the page as it is
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, startActivity throws when nothing can handle the intent, so
		// each of these links must end with nothing started and no crash.
		for (String nowhere : new String[] {"tel:10086", "mailto:a@b.example", "https://appsite.example/kefu?action=qq", "https://other.example/"}) {
			assertNull(follow(nowhere));
		}
	}

	@Test
	public void pageStatesFollowTheLoad() {
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		View bar = activity.findViewById(R.id.progress);
		View failed = activity.findViewById(R.id.ll_detail_loading);
		// Progress below 100 shows the bar. At 100 the bar and the rl_progress overlay are hidden
		// and history is cleared.
		chrome.onProgressChanged(webView, 50);
		assertEquals(View.VISIBLE, bar.getVisibility());
		chrome.onProgressChanged(webView, 100);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());
		assertTrue(shadowOf(webView).wasClearHistoryCalled());

		follow("https://m.appsite.example/news");
		// A load error shows the failure view and a network toast.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "https://m.appsite.example/news");
		assertEquals(View.VISIBLE, failed.getVisibility());
		assertEquals("网页加载失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
		// Tapping the failure view while a network is present hides it and reloads the failed
		// address, now with the site root as Referer.
		failed.performClick();
		assertEquals(View.GONE, failed.getVisibility());
		assertLoadedInApp("https://m.appsite.example/news", "https://appsite.example/");

		// With no active network, the same tap leaves the failure view showing.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		failed.performClick();
		assertEquals(View.VISIBLE, failed.getVisibility());

		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		// SSL errors are cancelled, never allowed to proceed.
		client.onReceivedSslError(webView, handler, null);
		assertTrue(shadowOf(handler).wasCancelCalled());
	}

	@Test
	public void backStepsThroughHistoryThenAsksBeforeLeaving() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shadowOf(webView).setCanGoBack(true);
		// With history, back runs history.go(-1) through javascript and the screen stays open.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("javascript:history.go(-1)", shadowOf(webView).getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		shadowOf(webView).setCanGoBack(false);
		// Without history, the first back press only shows the exit toast and the second one
		// finishes the screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(activity.getString(R.string.back_again_and_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pictureViewerShowsThePictureItWasGiven() {
		Intent intent = follow("lc://image?src=https%3A%2F%2Fappsite.example%2Fa.png");
		Activity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
		// PhotoViewActivity sets its WebView as the whole content view, so it is the first child
		// of the content frame.
		WebView shown = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://appsite.example/a.png", shadowOf(shown).getLastLoadedUrl());
	}
}

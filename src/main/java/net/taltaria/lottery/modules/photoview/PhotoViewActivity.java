/*
 * Shows one picture from a list of addresses, full screen in a zoomable WebView. start packs the
 * list and the index into the intent, and onCreate reads them back and loads that address.
 */
package net.taltaria.lottery.modules.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * 查看大图：用可缩放的 WebView 显示 urls 中第 index 个地址
 */
public class PhotoViewActivity extends Activity {

	public static void start(Context context, ArrayList<String> urls, int index) {
		Intent intent = new Intent(context, PhotoViewActivity.class);
		intent.putStringArrayListExtra("urls", urls);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Wide viewport and overview mode fit the page to the screen width at first. Built-in zoom
		// with the controls hidden allows pinch zoom without buttons on screen.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		setContentView(webView);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		// A missing index falls back to 0, the first address. The urls extra must be present and
		// the index must be inside the list.
		webView.loadUrl(urls.get(getIntent().getIntExtra("index", 0)));
	}
}

/*
 * WebView subclass with just the constructors for code and for layout inflation;
 * PullToRefreshWebView creates it with the code one.
 */
package net.taltaria.lottery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LiveWebView extends WebView {

	public LiveWebView(Context context) {
		super(context);
	}

	public LiveWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

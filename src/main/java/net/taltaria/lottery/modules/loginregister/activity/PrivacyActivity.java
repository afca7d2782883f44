/*
 * Shows the privacy policy page from the privacy_url string in a WebView, under the title given in
 * the intent extra title; the shared back button closes the screen.
 */
package net.taltaria.lottery.modules.loginregister.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrofen.R;

import net.taltaria.lottery.modules.LCBaseActivity;

/**
 * 隐私政策页面，标题来自 title
 */
public class PrivacyActivity extends LCBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		// Passing this sends the back click to LCBaseActivity.onClick, which finishes the screen.
		setBackButton(this);
		TextView tv_title = findViewById(R.id.tv_title);
		// If the extra is missing, the title is left empty.
		tv_title.setText(getIntent().getStringExtra("title"));
		WebView webView = findViewById(R.id.webview);
		webView.loadUrl(getString(R.string.privacy_url));
	}
}

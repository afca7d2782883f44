/*
 * Hosts the app's main screen as one full-screen web page and decides, for every link the page
 * follows, whether it loads in place, opens another app, copies text or shows an image viewer. On
 * first launch a consent dialog must be accepted before init() sets up the web view and loads the
 * start page; later launches call init() directly and then ask the server whether a newer build
 * exists. init() has to run before reload(), updateUIAfterLoad(), backPressed() or onClick(),
 * because they all use the views it looks up. The referer field is shared state: each in-app
 * navigation sends it as the Referer header and then replaces it with the URL just loaded.
 */
package com.talrofen.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrofen.R;
import com.talrofen.model.SoftwareVersion;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.taltaria.lottery.modules.LCBaseActivity;
import net.taltaria.lottery.modules.SoftwareUpdate;
import net.taltaria.lottery.modules.loginregister.LoginRegisterUtils;
import net.taltaria.lottery.modules.loginregister.activity.PrivacyActivity;
import net.taltaria.lottery.modules.lotterynumber.model.BaseModel;
import net.taltaria.lottery.modules.photoview.PhotoViewActivity;
import net.taltaria.lottery.utils.APPSUtil;
import net.taltaria.lottery.utils.CommonUtil;
import net.taltaria.lottery.utils.DisplayUtils;
import net.taltaria.lottery.utils.PreferencesUtils;
import net.taltaria.lottery.utils.ToastUtils;
import net.taltaria.lottery.utils.Utils;
import net.taltaria.lottery.utils.download.DownloadManager;
import net.taltaria.lottery.utils.http.Authcode;
import net.taltaria.lottery.utils.http.ConnectionHelper;
import net.taltaria.lottery.utils.http.RequestReceiver;
import net.taltaria.lottery.widget.LiveWebView;
import net.taltaria.lottery.widget.ProgressWheel;
import net.taltaria.lottery.widget.pulltorefresh.PullToRefreshWebView;
import net.taltaria.lottery.widget.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity extends LCBaseActivity implements View.OnClickListener {
	public static final String TAG = "WebViewActivity";
	private String url;
	/**
	 * Referer header for the next in-app navigation; it starts as the start page and becomes each
	 * URL loaded through shouldOverrideUrlLoading.
	 */
	private String referer;
	private String title;
	public int index;
	private TextView tv_title;
	private LiveWebView viewContentWebView;
	private LinearLayout ll_detail_loading;
	private RelativeLayout rl_progress;
	private ProgressWheel progressWheel;
	private PullToRefreshWebView pullToRefreshWebView;
	/**
	 * Milliseconds within which a second back press on the first page exits instead of showing the
	 * hint again.
	 */
	private static final int min_exit_back_key_confirm = 2000;
	/**
	 * Time of the last back press that showed the exit hint; it is 0 until the first such press,
	 * so that press always shows the hint.
	 */
	private long lastPressedBackTime;
	/**
	 * True until the first load reaches 100 percent, when history is cleared once so the start
	 * page has nothing behind it.
	 */
	private boolean resetHistory = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_external_links);
		// The header buttons and the whole header include are hidden, so the title text set below
		// is the only header content kept.
		super.setBackButton(this);
		super.hideHeaderButton(this, R.id.iv_updown);
		super.hideHeaderButton(this, R.id.bt_back);
		
		super.hideHeaderButton(this, R.id.include_header);
		tv_title = findViewById(R.id.tv_title);
		
		url = "https://appsite.example/app-2-android";
		referer = "https://appsite.example/app-2-android";
		title = "乐币点播专版";
		tv_title.setText(title);
		DisplayUtils.configSystemBarTint(this,APPSUtil.getMainColor(this));
		//显示隐私政策
		boolean isAgree = PreferencesUtils.getBoolean(this,"PreferencesUtils.USER.NOTICE", false);
		if (!isAgree){
			// The dialog body comes from its own layout, so its confirm text and content text are
			// found on that inflated view, not on the activity.
			RelativeLayout view = (RelativeLayout)getLayoutInflater().inflate(R.layout.view_privacy,null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("欢迎使用乐币点播专版");
			builder.setView(view);
			TextView textView = view.findViewById(R.id.tv_confirm);
			textView.setText(Html.fromHtml("请充分阅读并理解<b><u>《隐私政策》</u></b>"));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(WebViewActivity.this, PrivacyActivity.class);
					i.putExtra("title", "《隐私政策》");
					// Request code 90 is sent with the privacy screen, but onActivityResult only
					// passes results on to the superclass.
					WebViewActivity.this.startActivityForResult(i, 90);
				}
			});

			TextView tv_content = view.findViewById(R.id.tv_content);
			tv_content.setText(Html.fromHtml("尊敬的用户您好，您将开始使用示例网络信息服务集团开发、拥有、运营的彩票资讯软件。\n" +
					"<br><br>\n" +
					"我们根据最新监管要求更新了《隐私政策》，特此向您说明如下：\n" +
					"<br>1.为了保证您正常，安全使用乐币点播专版APP，基于您的明示授权，我们可能会需要获取您的如下信息：\n" +
					"<br>&nbsp;&nbsp;1.1.<b>存储(SD卡读写)</b>：新版本更新\n"+
					"<br>&nbsp;&nbsp;您有权拒绝或取消授权\n"+
					"<br>2.我们会采取业界先进的安全措施保护您的安全;\n"+
					"<br>3.我们不会从第三方获取、共享或对外提供您的个人信息;\n"+
					"<br>4.您可以查询、更正、删除您的个人信息、我们提供账户注销途径（我的/设置/用户注销）; \n" +
					"<br>5.为了保障您的顺利使用，使用本应用会产生联网行为，包括数据业务联网以及WLAN联网，流量费咨询当地运营商;      \n" +
					"<br>6.为了提供分享推送统计功能，我们的产品集成友盟+SDK、极光SDK：SDK将采集您的设备标识（IMEI/MAC/Android ID/IDFA/OpenUDID/GUID/IP地址/SIM 卡 IMSI 信息等）及位置信息和您需要分享的社交账户，极光SDK还可能使用蓝牙、访问蓝牙设置、应用使用数据统计、检索正在运行的应用，其它更多SDK情况说明请阅读隐私政策。"));
			// 56..62 covers "《隐私政策》" in the rendered text
			SpannableStringBuilder spannableString = new SpannableStringBuilder();
			// Only the plain characters are copied, so the bold and underline from Html.fromHtml
			// are dropped and the spans added here take their place.
			spannableString.append(tv_content.getText().toString());
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent i = new Intent(WebViewActivity.this, PrivacyActivity.class);
					i.putExtra("title", "《隐私政策》");
					WebViewActivity.this.startActivityForResult(i, 90);
				}
			}, 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_content.setText(spannableString);
			// The colour span is added after the first setText and the text is set a second time,
			// so the view shows the link colour as well as the click handler.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#006ff7")), 56, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// LinkMovementMethod is needed for a ClickableSpan inside a TextView to receive taps.
			tv_content.setMovementMethod(LinkMovementMethod.getInstance());
			tv_content.setText(spannableString);
			builder.setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Saving the flag first means a crash during the SDK setup below still skips
					// the dialog on the next launch.
					PreferencesUtils.putBoolean(WebViewActivity.this, "PreferencesUtils.USER.NOTICE", true);
					// The analytics and share SDKs are configured only after consent, in this
					// order: thread mode, logging, init, page collection, share API, then the
					// platform keys.
					QueuedWork.isUseThreadPool = false;
					UMConfigure.setLogEnabled(false);
					UMConfigure.init(WebViewActivity.this, UMConfigure.DEVICE_TYPE_PHONE, null);
					MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
					UMShareAPI.get(WebViewActivity.this);
					PlatformConfig.setWeixin(APPSUtil.getWeixinAppid(WebViewActivity.this),APPSUtil.getWeixinAppSecret(WebViewActivity.this));
					PlatformConfig.setQQZone(APPSUtil.getQQAppid(WebViewActivity.this),APPSUtil.getQQAppSecret(WebViewActivity.this));
					// On this path the page loads after consent, but getSoftwareVersion is not
					// called, so the update check waits for the next launch.
					init();
					// The permission request is posted 1000 ms later, so it appears after the
					// dialog has closed and the page load has started.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							checkAllPermissions();
						}
					},1000);
				}
			});
			builder.setNeutralButton("不同意并退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					WebViewActivity.this.finish();
				}
			});
			// Only the two buttons close the dialog: init() runs on agreeing, and nothing else starts the page.
			builder.setCancelable(false);
			builder.create();
			builder.show();
		}else {
			// Consent was given earlier, so the page loads at once and the update check runs
			// beside it.
			init();
			getSoftwareVersion();
		}
		
	}
	/**
	 * Looks up the views, wires the web view clients and settings, then loads the start URL; it
	 * must run exactly once before any other method touches the views.
	 */
	private void init(){
		progressWheel = findViewById(R.id.pw_spinner);
		progressWheel.setTextColor(getResources().getColor(R.color.white));
		progressWheel.setRimColor(getResources().getColor(R.color.white));

		rl_progress = findViewById(R.id.rl_progress);
		ll_detail_loading = findViewById(R.id.ll_detail_loading);
		ll_detail_loading.setOnClickListener(this);
		final ProgressBar viewContentProgress = findViewById(R.id.progress);

		pullToRefreshWebView = findViewById(R.id.webview);

		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<LiveWebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<LiveWebView> refreshView) {
				// Refreshing reloads whatever URL the web view shows now, not the start URL,
				// though pull mode is set to DISABLED a few lines below.
				WebViewActivity.this.reload(viewContentWebView.getUrl());
				pullToRefreshWebView.onRefreshComplete();
				updateUIAfterLoad();
			}
		});
		viewContentWebView = pullToRefreshWebView.getRefreshableView();
		viewContentWebView.setBackgroundColor(getResources().getColor(R.color.white));
		pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		viewContentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时不加载
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Finishing any page hides the full-screen spinner overlay; onProgressChanged does
				// the same at 100 percent, so either callback clears it.
				progressWheel.stopSpinning();
				rl_progress.setVisibility(View.GONE);
				
				WebViewActivity.this.checkBackButton();
			}
			

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the page is hidden and the retry panel shown; tapping that panel
				// calls onClick, which reloads the current URL.
				viewContentWebView.setVisibility(View.INVISIBLE);
				ll_detail_loading.setVisibility(View.VISIBLE);
				progressWheel.stopSpinning();
				rl_progress.setVisibility(View.GONE);
				WebViewActivity.this.checkBackButton();
				Utils.Toast(WebViewActivity.this, "网页加载失败，请检查您的网络");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					try {
						WebViewActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app on the device opens this link; the page stays as it is.
					}
					return true;
				}

				if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						WebViewActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app on the device opens this link; the page stays as it is.
					}
					return true;
				}

				// Image taps are marked by a URL ending in click=1; the whole URL, marker
				// included, is passed to the photo viewer as the image address.
				if(url.endsWith("click=1")){
					WebViewActivity.this.openPhotoBrowser(url);
					return true;
				}

				if(url.endsWith("action=qq")){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://wpa1.qq.com/8TdgahoC?_type=wpa&qidian=true"));
					try {
						WebViewActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app on the device opens this link; the page stays as it is.
					}
					return true;
				}

				if(url.startsWith("lc://clipboard")){
					WebViewActivity.this.clipboard(url);
					return true;
				}
				if(url.startsWith("lc://image")){
					WebViewActivity.this.openBigPictures(url);
					return true;
				}

				// A link with open=new anywhere in it, or a link to the payment host, stays in the
				// web view whatever its domain, and these checks run before the domain rules
				// below.
				if(url.contains("open=new") ||
						isHostOf(url, "wx.tenpay.com")
				){
					Map<String, String> extraHeaders = new HashMap<String, String>(); 
					extraHeaders.put("Referer", WebViewActivity.this.referer);
					view.loadUrl(url, extraHeaders);
					WebViewActivity.this.referer = url;
					return true;
				}
				
				if(!isHostOf(url, "m.6.lotterydata.example")){
					if(isHostOf(url, "appsite.example") || isHostOf(url, "lotterydata.example")){
						Map<String, String> extraHeaders = new HashMap<String, String>(); 
						extraHeaders.put("Referer", WebViewActivity.this.referer);
						view.loadUrl(url, extraHeaders);
						WebViewActivity.this.referer = url;
						return true;
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						try {
							WebViewActivity.this.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							// No app on the device opens this link; the page stays as it is.
						}
						return true;
					}
				}else {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", WebViewActivity.this.referer);
					view.loadUrl(url, extraHeaders);
					WebViewActivity.this.referer = url;
					return true;
				}

			}
		});
		viewContentWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The thin bar follows the load percentage and disappears only at exactly 100.
				viewContentProgress.setProgress(newProgress);
				viewContentProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				if(newProgress == 100){
					progressWheel.stopSpinning();
					rl_progress.setVisibility(View.GONE);
				}

				// History is cleared at the first 100 percent, so canGoBack is false on the start
				// page and back presses there go to the exit hint.
				if(newProgress == 100 && resetHistory == true){
					viewContentWebView.clearHistory();
					resetHistory = false;
				}

				viewContentWebView.getUrl();
			}

			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		// The page needs JavaScript and DOM storage; backPressed also relies on JavaScript to go
		// back through history.goback.
		viewContentWebView.getSettings().setJavaScriptEnabled(true);
		viewContentWebView.getSettings().setUserAgentString(APPSUtil.getUserAgent(this));
		viewContentWebView.getSettings().setUseWideViewPort(true);
		viewContentWebView.getSettings().setLoadWithOverviewMode(true);
		viewContentWebView.getSettings().setSupportZoom(true);
		viewContentWebView.getSettings().setBuiltInZoomControls(true);
		viewContentWebView.getSettings().setDisplayZoomControls(false);

		//允许localStorage
		viewContentWebView.getSettings().setDomStorageEnabled(true);

		viewContentWebView.getSettings().setUserAgentString(APPSUtil.getUserAgent(this));
		reload(url);
	}

	private static boolean isHostOf(String url, String domain){
		// A null URL or a URL with no host, such as a tel: link, gives false instead of throwing.
		if(url == null) return false;
		String host = Uri.parse(url).getHost();
		if(host == null) return false;
		host = host.toLowerCase(Locale.ROOT);
		return host.equals(domain) || host.endsWith("." + domain);
	}

	private String addParameters(String url){
		if(url == null) return "";
		url.indexOf("passport.lotterydata.example");
		return url;
	}

	private void clipboard(String url){
		Map<String, String> map = Utils.getUrlParametersMap(url);
		if(map.containsKey("content") == true){
			// URLDecoder.decode turns %XX escapes and plus signs back into the text the page
			// encoded.
			String content = URLDecoder.decode(map.get("content"));
			ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText("", content));
			ToastUtils.toast(this, "已经复制到剪贴板", 2, 2);
		}
	}

	private void openPhotoBrowser(String url){
		ArrayList<String> urls = new ArrayList<>();
		urls.add(url);
		PhotoViewActivity.start(this, urls, 0);
	}

	/**
	 * Reads the URL-decoded src parameter and shows that one image in the viewer; without src the
	 * tap is ignored.
	 */
	private void openBigPictures(String url){
		Map<String, String> map = Utils.getUrlParametersMap(url);
		if(map.containsKey("src") == true){
			url = URLDecoder.decode(map.get("src"));
			openPhotoBrowser(url);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Empty or null URLs are ignored, because the refresh and retry paths pass getUrl(), which can
	 * be null before any page has loaded.
	 */
	public void reload(String url){
		if(TextUtils.isEmpty(url)){
			return;
		}
		// Pages on the app's own domain always get the site root as Referer here, whatever the
		// referer field holds.
		if(isHostOf(url, "appsite.example")){
			Map<String, String> extraHeaders = new HashMap<String, String>(); 
			extraHeaders.put("Referer", "https://appsite.example/");
			viewContentWebView.loadUrl(url, extraHeaders);
		}else{
			viewContentWebView.loadUrl(url);
		}
		// Visibility depends only on whether the device is online, not on the page result, which
		// arrives later through the client callbacks.
		updateUIAfterLoad();
	}
	
	/**
	 * Offline, it shows the retry panel and stops the spinner; online, it shows the page again,
	 * e.g. after a retry once the network is back.
	 */
	private void updateUIAfterLoad() {
		if (CommonUtil.isConnecting(this) == false) {
			viewContentWebView.setVisibility(View.INVISIBLE);
			ll_detail_loading.setVisibility(View.VISIBLE);
			progressWheel.stopSpinning();
			rl_progress.setVisibility(View.GONE);
		}else{
			ll_detail_loading.setVisibility(View.GONE);
			viewContentWebView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Inside the site, back goes one step back in page history, driven from JavaScript, and
	 * returns false; on the first page two presses within 2000 ms exit, e.g. presses at 10000 and
	 * 11500 exit, but at 10000 and 12500 the second only shows the hint again.
	 */
	protected boolean backPressed() {
		if (viewContentWebView.canGoBack()) {
			viewContentWebView.loadUrl("javascript:history.go(-1)");
			return false;
		}else{
			// No hint is shown and nothing is recorded while the activity is already finishing.
			if(!isFinishing()){
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastPressedBackTime > min_exit_back_key_confirm) {
					lastPressedBackTime = currentTime;
					Utils.Toast(WebViewActivity.this,R.string.back_again_and_exit_app);
				} else {
					// The superclass handler is called directly, since this class's own
					// onBackPressed would only run this method again.
					super.onBackPressed();
				}
			}
		}
	    return true;
	}
	
	@Override
	public void onBackPressed() {
		backPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key counts, so holding it does not run past the
		// two-press check.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return backPressed();
		}else {
	    	return false;
	    }
	}
	
	/**
	 * Reloads the current URL off the main thread and then restores visibility and ends the
	 * refresh spinner on the main thread.
	 */
	class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected void onPostExecute(String[] result) {
			updateUIAfterLoad();
			pullToRefreshWebView.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected String[] doInBackground(Void... params) {
			reload(viewContentWebView.getUrl());
			return null;
		}
		
	}
	
	/**
	 * Passes the web view's back state on whenever a page finishes or fails.
	 */
	private void checkBackButton() {
		setBackButtonVisible(viewContentWebView.canGoBack());
	}
	
	private void setBackButtonVisible(boolean canGoBack) {
		// Not implemented yet.
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The retry panel reloads the page that failed, which getUrl still reports.
			case R.id.ll_detail_loading:
				WebViewActivity.this.reload(viewContentWebView.getUrl());
				updateUIAfterLoad();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	private final RequestReceiver requestReceiverVersion = new RequestReceiver() {
		@Override
		public void onResult(int id, int status, String messages) {
			// Only a result marked 2 for request id 10200, the id getSoftwareVersion sends, is
			// handled; all other results are ignored.
			if (status == 2 && id == 10200) {
				try {
					if (messages != null && messages.length() > 0) {
						// The body is parsed twice: once into BaseModel for the success flag, then
						// as a raw object to get the data field as a SoftwareVersion.
						BaseModel result = JSON.parseObject(messages, BaseModel.class);
						if (result.isSuccess() == true) {
							JSONObject jsonObject = JSON.parseObject(messages);
							String jr = jsonObject.getJSONObject("data").toJSONString();
							SoftwareVersion softwareVersion = JSON.parseObject(jr, SoftwareVersion.class);

							// A force value of exactly "1" starts the download manager in forced
							// mode; anything else, null included, does not.
							DownloadManager downloadManager = new DownloadManager(WebViewActivity.this, "1".equals(softwareVersion.getForce()));
							int vc = Utils.getAppVersionCode(WebViewActivity.this);
							SoftwareUpdate model = new SoftwareUpdate();
							model.setAndroid_version(softwareVersion.getVersion());
							model.setAndroid_force(softwareVersion.getForce());
							// The name is built in two steps: first "(56-->57)" from the local and
							// server versions, then the server's soft name is put in front.
							model.setAndroid_softname("(" + vc + "-->" + softwareVersion.getVersion() + ")");
							model.setAndroid_updata_description(softwareVersion.getDescription());
							model.setAndroid_download_url(softwareVersion.getDownloadurl());
							model.setAndroid_softname(softwareVersion.getSoftname() + model.getAndroid_softname());
							// The server version must be a plain integer and is compared with the
							// local version code, e.g. 57 against 56 starts the update flow; a
							// non-numeric value throws and is logged below.
							if (Integer.parseInt(softwareVersion.getVersion()) > vc) {
								downloadManager.checkDownload(model, WebViewActivity.this);
							}
						}
					}
				} catch (Exception e) {
					// Any parse or data failure, such as a missing data field, only logs the
					// message, so the screen works with no update prompt.
					Log.d(TAG, e.getMessage());
				}
			}
		}
	};

	private void getSoftwareVersion() {
		ConnectionHelper connectionHelper = ConnectionHelper.obtainInstance();
		String url = "https://api.lotterydata.example/App/version2";
		// The shared parameters get the app key, the channel from manifest meta-data, the platform
		// tag and the current time in milliseconds.
		List parameters = CommonUtil.getCommonParameters(this);
		parameters.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
		parameters.add(new BasicNameValuePair("market", Utils.getMetaValue(this, "UMENG_CHANNEL")));
		parameters.add(new BasicNameValuePair("plat","and"));
		parameters.add(new BasicNameValuePair("codetime",""+new Date().getTime()));

		List<NameValuePair> postValuePairs = new ArrayList<>();
		// The whole parameter string is encoded with Authcode and sent as one code field, so the
		// server receives no plain parameters.
		String code = Authcode.Encode(LoginRegisterUtils.getParametersString(parameters),"YOUR_AUTHCODE_KEY");
		postValuePairs.add(new BasicNameValuePair("code",code));
		// Request id 10200 is what requestReceiverVersion checks to recognise this response.
		connectionHelper.httpPost(url,10200,postValuePairs,requestReceiverVersion, APPSUtil.getUserAgent(this));

	}
}

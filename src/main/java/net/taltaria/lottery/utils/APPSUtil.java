/*
 * Reads app-wide values from resources (the main color and the social login ids and secrets) and
 * builds a User-Agent string.
 */
package net.taltaria.lottery.utils;

import android.content.Context;
import android.webkit.WebSettings;

import com.talrofen.R;

public class APPSUtil {

	public static int getMainColor(Context context) {
		return context.getResources().getColor(R.color.main_color);
	}

	public static String getWeixinAppid(Context context) {
		return context.getString(R.string.weixin_appid);
	}

	public static String getWeixinAppSecret(Context context) {
		return context.getString(R.string.weixin_appsecret);
	}

	public static String getQQAppid(Context context) {
		return context.getString(R.string.qq_appid);
	}

	public static String getQQAppSecret(Context context) {
		return context.getString(R.string.qq_appsecret);
	}

	/** WebView 默认的 UA 后面加上包名和版本号 */
	public static String getUserAgent(Context context) {
		// The result is the default WebView agent, a space, then the package name, a slash and the
		// version code, for example ... pkg/12. The code is 0 if the package lookup fails.
		return WebSettings.getDefaultUserAgent(context) + " " + context.getPackageName() + "/" + Utils.getAppVersionCode(context);
	}
}

/*
 * Small helpers: short toasts from text or a resource id, splitting a URL query into a map, and
 * reading the version code and manifest meta-data, with fallbacks when the lookup fails.
 */
package net.taltaria.lottery.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void Toast(Context context, int resId) {
		Toast(context, context.getString(resId));
	}

	/** 地址 ? 后面的参数，值保持原样，由调用者解码 */
	public static Map<String, String> getUrlParametersMap(String url) {
		Map<String, String> map = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start == -1) {
			return map;
		}
		// Example: a?x=1&y=&=z&w gives x=1 and y=empty. The pairs =z and w are dropped because eq
		// must be above 0. A repeated name keeps its last value, and any #fragment stays in the
		// last value.
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 means unknown; CommonUtil and APPSUtil send it unchanged.
			return 0;
		}
	}

	/** 清单里 application 的 meta-data */
	public static String getMetaValue(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// getString returns null when the key is missing or does not hold a string.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

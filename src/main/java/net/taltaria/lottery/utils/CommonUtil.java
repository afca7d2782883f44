/*
 * Checks the network and builds the base parameter list for requests.
 */
package net.taltaria.lottery.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonUtil {

	/** 当前网络是否已连接 */
	public static boolean isConnecting(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the result is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/** 每个请求都带的参数，调用者可以继续往里加 */
	public static List<NameValuePair> getCommonParameters(Context context) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// The version code is sent as text, for example version=12. Each call makes a new list, so
		// adding to it changes no other request.
		parameters.add(new BasicNameValuePair("version", "" + Utils.getAppVersionCode(context)));
		return parameters;
	}
}

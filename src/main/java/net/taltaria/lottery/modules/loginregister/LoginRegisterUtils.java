/*
 * Joins request parameters into one query-style string, keeping their order.
 */
package net.taltaria.lottery.modules.loginregister;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoginRegisterUtils {

	/** 按列表顺序拼成 name=value&name=value */
	public static String getParametersString(List<NameValuePair> parameters) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : parameters) {
			// The separator goes before every pair except the first, so a=1 and b=2 give a=1&b=2.
			// Names and values are not URL-encoded here, unlike the form ConnectionHelper builds.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(pair.getName()).append('=').append(pair.getValue());
		}
		return sb.toString();
	}
}

package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK, which no registry here serves: one shared instance, no sharing.
 */
public class UMShareAPI {
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}
}

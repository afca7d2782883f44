package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK, which no registry here serves: it only keeps what the app sets.
 */
public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	public static boolean logEnabled;
	public static boolean initialized;

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, int deviceType, String pushSecret) {
		initialized = true;
	}
}

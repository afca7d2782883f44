package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's platform settings, which no registry here serves: it only keeps the keys.
 */
public class PlatformConfig {
	public static String weixinId, weixinSecret, qqId, qqSecret;

	public static void setWeixin(String id, String secret) {
		weixinId = id;
		weixinSecret = secret;
	}

	public static void setQQZone(String id, String secret) {
		qqId = id;
		qqSecret = secret;
	}
}

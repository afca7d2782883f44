package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK, which no registry here serves: it only keeps what the app sets.
 */
public class MobclickAgent {
	public enum PageMode {
		AUTO, MANUAL
	}

	public static PageMode pageMode = PageMode.MANUAL;

	public static void setPageCollectionMode(PageMode mode) {
		pageMode = mode;
	}
}

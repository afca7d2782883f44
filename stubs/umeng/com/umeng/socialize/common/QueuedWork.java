package com.umeng.socialize.common;

/**
 * Stand-in for the Umeng share SDK's work queue switch, which no registry here serves.
 */
public class QueuedWork {
	public static boolean isUseThreadPool = true;
}

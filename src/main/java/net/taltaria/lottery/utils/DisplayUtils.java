/*
 * Colors the window's status bar; setStatusBarColor needs Android 5.0 or later.
 */
package net.taltaria.lottery.utils;

import android.app.Activity;

public class DisplayUtils {

	/** 状态栏着色 */
	public static void configSystemBarTint(Activity activity, int color) {
		activity.getWindow().setStatusBarColor(color);
	}
}

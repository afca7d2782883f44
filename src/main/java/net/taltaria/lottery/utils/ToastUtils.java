/*
 * Shows a toast whose length and position are chosen from plain numbers.
 */
package net.taltaria.lottery.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * seconds 为显示秒数，超过 2 秒用长提示；position 1 在顶部，2 在中间，其它在底部
	 */
	public static void toast(Context context, String text, int seconds, int position) {
		// Toasts have only two lengths, so 3 or more seconds gives the long one and 0 to 2 gives
		// the short one.
		Toast toast = Toast.makeText(context, text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// Any other position keeps the system's default placement at the bottom.
		if (position == 1) {
			toast.setGravity(Gravity.TOP, 0, 0);
		} else if (position == 2) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
}

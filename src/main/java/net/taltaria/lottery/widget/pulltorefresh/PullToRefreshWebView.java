/*
 * Pull-to-refresh container whose content view is a LiveWebView.
 */
package net.taltaria.lottery.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import net.taltaria.lottery.widget.LiveWebView;
import net.taltaria.lottery.widget.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshWebView extends PullToRefreshBase<LiveWebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected LiveWebView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs is not passed on, so layout attributes apply to the container and not to the web
		// view.
		return new LiveWebView(context);
	}
}

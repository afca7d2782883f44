/*
 * Container that asks its subclass for the content view once, in the constructor, and adds it
 * filling the layout. The mode and the refresh listener are only stored, and DISABLED is the only
 * mode.
 */
package net.taltaria.lottery.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 放着子类创建的可刷新视图的容器。这里只支持关闭下拉（DISABLED），所以没有手势处理
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.DISABLED;
	private OnRefreshListener<T> onRefreshListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This call runs inside this class's constructor, before the subclass's fields are set, so
		// an override must not depend on its own fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		// 没有下拉，也就没有要收起的刷新头
	}
}

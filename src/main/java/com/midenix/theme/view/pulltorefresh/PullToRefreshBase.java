/*
 * Wraps a child view made by the subclass and watches the touches passing to it. An upward drag
 * beyond 64 dp, while the subclass reports that its end is reached, starts one refresh. No further
 * refresh can start until onRefreshComplete is called.
 */
package com.midenix.theme.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Holds a view and calls its listener once when that view is pulled past its end, until onRefreshComplete(). */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	public enum Mode { DISABLED, PULL_FROM_END }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private final float threshold;
	private Mode mode = Mode.DISABLED;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This runs inside the base constructor, before any subclass fields are initialised, so
		// createRefreshableView must not rely on them.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 64 dp converted to pixels, for example 128 at density 2.
		threshold = 64 * context.getResources().getDisplayMetrics().density;
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode == Mode.PULL_FROM_END && !refreshing
				&& startY - event.getY() > threshold && isReadyForPullEnd()) {
			// Reached once the finger is more than threshold above its down point. The flag then
			// blocks further calls until onRefreshComplete; the listener is not null-checked, so
			// set it before enabling PULL_FROM_END.
			refreshing = true;
			listener.onRefresh(this);
		}
		// Every event still reaches the children, so the wrapped view keeps scrolling during a
		// pull.
		return super.dispatchTouchEvent(event);
	}
}

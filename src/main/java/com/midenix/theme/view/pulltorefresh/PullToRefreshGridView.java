/*
 * A pull-to-refresh wrapper around a three-column GridView, with the adapter and click setters
 * passed straight through to the grid.
 */
package com.midenix.theme.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		GridView grid = new GridView(context);
		grid.setNumColumns(3);
		return grid;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Ready when the last item is on screen; an empty grid also counts, because both sides are
		// then -1.
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1;
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}
}

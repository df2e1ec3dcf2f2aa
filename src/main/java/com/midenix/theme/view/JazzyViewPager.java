/*
 * A ViewPager that remembers the adapter object for each position, so the page view for a position
 * can be found among its attached children.
 */
package com.midenix.theme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call for the same position replaces the earlier object.
	 */
	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	/**
	 * Returns null when no attached child matches, for example when that page is not currently
	 * attached or no object was registered for the position.
	 */
	public View findViewFromObject(int position) {
		Object object = objects.get(position);
		for (int i = 0; i < getChildCount(); i++) {
			if (getAdapter().isViewFromObject(getChildAt(i), object)) {
				return getChildAt(i);
			}
		}
		return null;
	}
}

package com.midenix.theme.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Wraps a pager page; the page itself is its first child. */
public class OutlineContainer extends FrameLayout {
	public OutlineContainer(Context context) {
		super(context);
	}
}

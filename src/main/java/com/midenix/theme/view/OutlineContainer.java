/*
 * A FrameLayout with no behaviour of its own; its only constructor takes a Context, so it can be
 * created from code but not inflated from XML.
 */
package com.midenix.theme.view;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {
	public OutlineContainer(Context context) {
		super(context);
	}
}

/*
 * An always-indeterminate progress bar whose start and stop only toggle visibility; while stopped
 * it is GONE and gives up its layout space.
 */
package com.midenix.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingBar extends ProgressBar {
	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void startAnimation() {
		setVisibility(VISIBLE);
	}

	public void stopAnimation() {
		setVisibility(GONE);
	}
}

/*
 * Card-list screen that asks its parent to load the apps category and shows the recommended-apps
 * title.
 */
package com.midenix.theme.fragment;

import com.midenix.theme.R;

public class AppFragment extends ListViewFragment {
	@Override
	protected final GridViewFragment.ContentType getContentType() {
		return GridViewFragment.ContentType.APPS;
	}

	@Override
	public final int getTitleRes() {
		return R.string.recommend_apps_title;
	}
}

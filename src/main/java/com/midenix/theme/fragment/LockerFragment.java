/*
 * Sets up the shared grid fragment for lockers by supplying its title resource and the LOCKERS
 * content type.
 */
package com.midenix.theme.fragment;

import com.midenix.theme.R;

public class LockerFragment extends GridViewFragment {
	@Override
	public final int getTitleRes() {
		return R.string.recommend_lockers_title;
	}

	@Override
	protected final GridViewFragment.ContentType getContentType() {
		return GridViewFragment.ContentType.LOCKERS;
	}
}

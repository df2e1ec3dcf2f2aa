/*
 * A grid screen that lists themes under the themes title, with its grid behaviour taken from
 * GridViewFragment.
 */
package com.midenix.theme.fragment;

import com.midenix.theme.R;

public class ThemeFragment extends GridViewFragment {

	@Override
	protected final ContentType getContentType() {
		return ContentType.THEME;
	}
	
	@Override
	public final int getTitleResId() {
		return R.string.themes;
	}

}

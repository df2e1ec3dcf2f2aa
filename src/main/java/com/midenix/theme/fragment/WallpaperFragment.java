/*
 * A grid screen that lists wallpapers under the wallpapers title, reusing GridViewFragment through
 * the WALLPAPERS content type.
 */
package com.midenix.theme.fragment;

import com.midenix.theme.R;

public class WallpaperFragment extends GridViewFragment {

	@Override
	protected final ContentType getContentType() {
		return ContentType.WALLPAPERS;
	}
	
	@Override
	public final int getTitleResId() {
		return R.string.wallpapers;
	}

}

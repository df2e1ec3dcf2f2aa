/*
 * Card-list screen that asks its parent to load the games category and shows the recommended-games
 * title.
 */
package com.midenix.theme.fragment;

import com.midenix.theme.R;

public class GameFragment extends ListViewFragment {
	@Override
	protected final GridViewFragment.ContentType getContentType() {
		return GridViewFragment.ContentType.GAMES;
	}

	@Override
	public final int getTitleRes() {
		return R.string.recommend_games_title;
	}
}

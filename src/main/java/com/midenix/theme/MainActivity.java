/*
 * Builds the app's only screen, a ViewPager made in code that holds six fixed fragment pages, each
 * titled by its own string resource. The adapter hands out the prebuilt fragments in array order.
 * A page listener copies the selected page's title into the activity title.
 */
package com.midenix.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.midenix.theme.fragment.AppFragment;
import com.midenix.theme.fragment.BaseFragment;
import com.midenix.theme.fragment.GameFragment;
import com.midenix.theme.fragment.LockerFragment;
import com.midenix.theme.fragment.MainFragment;
import com.midenix.theme.fragment.ThemeFragment;
import com.midenix.theme.fragment.WallpaperFragment;

public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This order sets both the page order and the title order that the adapter reports, and
		// page 0 is shown first.
		final BaseFragment[] fragments = { new MainFragment(), new ThemeFragment(), new AppFragment(),
				new WallpaperFragment(), new LockerFragment(), new GameFragment() };
		final ViewPager pager = new ViewPager(this);
		// The fragment pager adapter places fragments into their container by its id, so a pager
		// made in code needs a generated one.
		pager.setId(View.generateViewId());
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(fragments[position].getTitleResId());
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This runs only when the page changes, so at launch the activity keeps its
				// existing title until a page is selected.
				setTitle(pager.getAdapter().getPageTitle(position));
			}
		});
		setContentView(pager);
	}
}

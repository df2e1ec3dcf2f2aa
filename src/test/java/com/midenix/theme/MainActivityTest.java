package com.midenix.theme;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void opensOnHomeWithSixTitledPages() throws Exception {
		Start.store();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PagerAdapter adapter = Start.pager(activity).getAdapter();
		String[] titles = { "Theme", "Themes", "Apps", "Wallpapers", "Lockers", "Games" };
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], adapter.getPageTitle(i));
		}
		assertEquals(0, Start.pager(activity).getCurrentItem());
	}
}

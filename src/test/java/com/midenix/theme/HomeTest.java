/*
 * Robolectric tests of the main screen: page titles, the guide pager and its indicator, applying
 * the theme through the launcher, the download dialog, market links and start counting. Before
 * each test the link URLs are pointed at a new local store server, and the recorded analytics
 * events and ad calls are cleared. installLauncher registers the launcher package at a chosen
 * version before the activity opens.
 */
package com.midenix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.midenix.theme.view.JazzyViewPager;
import com.startapp.android.publish.StartAppAd;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
	private static final String LAUNCHER = "home.solo.launcher.free";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void clear() throws Exception {
		// Repoints the link URLs at a new local server before any test opens the activity.
		Start.store();
		MobclickAgent.events.clear();
		StartAppAd.calls.clear();
	}

	private void open() {
		// setup() takes the activity through create, start and resume, so its fragments and views
		// exist when it returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private static void installLauncher(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = LAUNCHER;
		info.versionCode = versionCode;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		// Registering the Launcher activity lets a start of it resolve, in addition to reporting
		// the package version.
		packages.addActivityIfNotPresent(new ComponentName(LAUNCHER, LAUNCHER + ".Launcher"));
	}

	private String startedUrl() {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started activity.
		return String.valueOf(shadowOf(activity).getNextStartedActivity().getData());
	}

	/** The right edge of the filled circle: the widest run of drawn pixels across the middle. */
	private static int filledCircle(View indicator) {
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		int widest = 0, edge = -1, run = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			// Only the middle row is sampled: an outlined circle crosses it as two thin runs,
			// while the filled circle crosses it as one run about its diameter wide.
			run = Color.alpha(bitmap.getPixel(x, bitmap.getHeight() / 2)) > 0 ? run + 1 : 0;
			// The comparison is strictly greater, so the leftmost of equal runs wins; an empty
			// drawing returns -1.
			if (run > widest) {
				widest = run;
				edge = x;
			}
		}
		return edge;
	}

	@Test
	public void opensOnHomeWithSixTitledPages() {
		open();
		PagerAdapter adapter = Start.pager(activity).getAdapter();
		// The expected order matches the fragment array in MainActivity.
		String[] titles = { "Theme", "Themes", "Apps", "Wallpapers", "Lockers", "Games" };
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], adapter.getPageTitle(i));
		}
		assertEquals(0, Start.pager(activity).getCurrentItem());
		// onPageSelected copies this page's title into the activity title.
		Start.pager(activity).setCurrentItem(3);
		assertEquals("Wallpapers", activity.getTitle());
	}

	@Test
	public void guidePagerEndsOnAboutPageAndIndicatorFollows() {
		open();
		JazzyViewPager guide = activity.findViewById(R.id.main73);
		View indicator = activity.findViewById(R.id.main80);
		assertEquals(5, guide.getAdapter().getCount());
		int first = filledCircle(indicator);
		// Passing false jumps without a smooth scroll, so onPageSelected moves the filled circle
		// at once.
		guide.setCurrentItem(2, false);
		int third = filledCircle(indicator);
		assertTrue(third > first);
		guide.setCurrentItem(4, false);
		assertTrue(filledCircle(indicator) > third);
		// Only two pages stay attached at the last page, so findViewFromObject has to find the
		// about page among them.
		assertEquals(2, guide.getChildCount());
		View about = guide.findViewFromObject(4);
		assertEquals(View.VISIBLE, about.findViewById(R.id.iconImage).getVisibility());
		assertEquals(activity.getString(R.string.main_solo_contrib), ((TextView) about.findViewById(R.id.title)).getText());
	}

	@Test
	public void applyHandsThemeToLauncherStartsItAndFinishes() {
		installLauncher(1);
		open();
		View ripple = activity.findViewById(R.id.waveRipple);
		// The ripple is already pulsing when the activity opens.
		assertNotNull(ripple.getAnimation());
		ripple.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getPackageName(),
				shadowOf(activity).getBroadcastIntents().get(0).getStringExtra("theme_package"));
		// Nothing starts right after the click; the launcher start is delayed on the main looper.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Running the main looper for a second lets the delayed launcher start happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LAUNCHER + ".Launcher", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Pausing must stop the wave and dismiss the progress dialog.
		controller.pause();
		assertNull(ripple.getAnimation());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadDialogStaysOnBackAndItsButtonOpensLauncherPage() {
		open();
		// No launcher is installed in this test, so each of these three views opens the download
		// dialog.
		for (int id : new int[] { R.id.main76, R.id.main77, R.id.waveRipple }) {
			activity.findViewById(id).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Back must not dismiss this dialog.
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.buttonLeft).performClick();
			assertFalse(dialog.isShowing());
			// The left button opens the launcher's market page with the referrer attached.
			assertTrue(startedUrl().startsWith("market://details?id=" + LAUNCHER + "&referrer="));
			// Clears the dialog record so the next round reads the dialog that its own click
			// opened.
			ShadowDialog.reset();
		}
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("download_clicked", false));
		// One download event is recorded per click.
		assertEquals(3, Collections.frequency(MobclickAgent.events, "download_launcher"));
	}

	@Test
	public void rateOpensThisAppsMarketPage() {
		open();
		activity.findViewById(R.id.main79).performClick();
		// This is the app's own page, with no referrer appended.
		assertEquals("market://details?id=" + activity.getPackageName(), startedUrl());
	}

	@Test
	public void moreThemesByLauncherVersion() {
		// With version 64 the button opens the launcher's theme screen, and with 63 it falls back
		// to a market search. When nothing can handle the link, a toast reports the error.
		installLauncher(64);
		open();
		activity.findViewById(R.id.showInterstitial).performClick();
		assertEquals(LAUNCHER + ".theme.ThemeActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		installLauncher(63);
		activity.findViewById(R.id.showInterstitial).performClick();
		assertTrue(startedUrl().startsWith("market://search?q="));
		// From here on, starting an activity that has no handler throws, and the app turns that
		// into the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.showInterstitial).performClick();
		assertEquals(activity.getString(R.string.error_market_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countsEachStartAndNaturalInstallOnce() {
		open();
		// Pausing and opening again counts as a second start.
		controller.pause();
		open();
		assertEquals(2, Collections.frequency(MobclickAgent.events, "launch_count"));
		// launch_count is recorded on every start, but natural_increased only once across both.
		// The ad calls follow the lifecycle: showSlider and onResume on each open, and onPause
		// between them.
		assertEquals(1, Collections.frequency(MobclickAgent.events, "natural_increased"));
		assertFalse(MobclickAgent.events.contains("not_natural_increased"));
		assertEquals(Arrays.asList("showSlider", "onResume", "onPause", "showSlider", "onResume"), StartAppAd.calls);
	}
}

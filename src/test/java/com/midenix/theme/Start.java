/*
 * Helpers shared by HomeTest and LinkTest, plus one runnable test that opens the app against the
 * local store server. store() must run before an activity opens so that loads reach that server.
 * waitFor drives the main looper while background threads finish their work.
 */
package com.midenix.theme;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.theme.link.UrlOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import store.StoreServer;

/** Starts the app with the store stand-in: prints the shown page's title and texts and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static StoreServer store() throws Exception {
		StoreServer store = new StoreServer();
		// These URLs are static, so every later load in the same process goes to this server until
		// store() runs again.
		UrlOpener.personalizationUrl = store.address() + "/personalization";
		UrlOpener.appsUrl = store.address() + "/apps";
		UrlOpener.recommendUrl = store.address() + "/recommend";
		return store;
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// At most 100 rounds of 50 ms; running the main looper after each sleep lets callbacks
		// posted from worker threads execute.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One final check, so a condition that became true during the last round still counts.
		return condition.call();
	}

	public static ViewPager pager(MainActivity activity) {
		// MainActivity sets the pager as its content view, so the pager is the first child of the
		// content frame.
		return (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void start() throws Exception {
		StoreServer store = store();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = pager(activity);
		// Without the property, page 0 is shown.
		pager.setCurrentItem(Integer.parseInt(System.getProperty("page", "0")), false);
		// The condition is never true, so this always runs the full five seconds, giving
		// background loads time to finish.
		waitFor(() -> false);
		System.out.println("Page: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		View root = activity.getWindow().getDecorView();
		print(root);
		// The class's native graphics mode makes this drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
		store.stop();
	}

	private static void print(View view) {
		// Prints only text views that are shown and at least partly on screen, in depth-first
		// order.
		if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// The instanceof check in the loop condition stops the recursion at leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}

/*
 * Robolectric tests that run MainActivity's pager pages against a local StoreServer, which
 * Start.store() starts fresh before each test. page() builds a new activity, moves the pager to a
 * position and returns that page's fragment view. It also stores the activity in a field that
 * later click and intent checks read, so it must be called first. loaded() then polls through
 * Start.waitFor until a page's list has items with icons.
 */
package com.midenix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.theme.link.RetryHandler;
import com.midenix.theme.util.ContentLoader;
import com.midenix.theme.util.DataCallback;
import com.midenix.theme.view.pulltorefresh.PullToRefreshGridView;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private StoreServer store;
	/**
	 * Set by each page() call, so it always holds the newest activity, whose started intents the
	 * click tests read.
	 */
	private MainActivity activity;

	@Before
	public void startStore() throws Exception {
		store = Start.store();
	}

	private View page(int position) {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = Start.pager(activity);
		pager.setCurrentItem(position, false);
		// Runs the fragment transactions the pager posted; without this the fragment found below
		// has no view yet.
		shadowOf(Looper.getMainLooper()).idle();
		// This is the tag FragmentPagerAdapter gives its fragment at a position, so the lookup
		// holds only while the pager's adapter is one.
		String tag = "android:switcher:" + pager.getId() + ":" + position;
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits for the page's list of items to fill and its images to arrive. */
	private static AbsListView loaded(View page, int id) throws Exception {
		View list = page.findViewById(id);
		// A pull-to-refresh page wraps its grid, and the grid is the wrapper's first child.
		AbsListView items = list instanceof AbsListView ? (AbsListView) list : (AbsListView) ((PullToRefreshGridView) list).getChildAt(0);
		// Waiting on the first icon's drawable, not only on children, makes the test also wait for
		// images.
		assertTrue(Start.waitFor(() -> items.getChildCount() > 0
				&& ((ImageView) items.getChildAt(0).findViewById(R.id.icon)).getDrawable() != null));
		assertEquals(View.GONE, page.findViewById(R.id.online_apps_progress_bar).getVisibility());
		return items;
	}

	private static String title(AbsListView items, int position) {
		return ((TextView) items.getChildAt(position).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void gridPagesShowTheirFirstPageAndItemClickOpensTheLink() throws Exception {
		assertEquals("Dunes", title(loaded(page(3), R.id.online_apps_pulldown_list), 0));
		assertEquals("Pin lock", title(loaded(page(4), R.id.online_apps_pulldown_list), 0));
		GridView grid = (GridView) loaded(page(1), R.id.online_apps_pulldown_list);
		assertEquals("Ocean", title(grid, 0));
		// With PAGE_SIZE 3, the grid holds exactly the first page before any pull.
		assertEquals(StoreServer.PAGE_SIZE, grid.getCount());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("market://details?id=com.example.night", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void pullAtGridEndAppendsNextPageOnce() throws Exception {
		View page = page(1);
		GridView grid = (GridView) loaded(page, R.id.online_apps_pulldown_list);
		for (int pull = 0; pull < 2; pull++) {
			pull(page);
			// Its result is not asserted because on the second pass the count already exceeds
			// PAGE_SIZE.
			Start.waitFor(() -> grid.getCount() > StoreServer.PAGE_SIZE);
			// Four means page 2 added one item, and staying at four after the second pull shows
			// nothing was appended twice.
			assertEquals(4, grid.getCount());
		}
		assertEquals("Sunset", title(grid, 3));
	}

	private static void pull(View page) {
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at y 300, then move and up at 100, all with one time: a 200-pixel upward drag.
			int y = action == MotionEvent.ACTION_DOWN ? 300 : 100;
			page.findViewById(R.id.online_apps_pulldown_list).dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50, y, 0));
		}
	}

	@Test
	public void pullAfterEmptyFirstPageShowsTheNextPage() throws Exception {
		JSONObject items = ReflectionHelpers.getField(store, "items");
		// Without the theme array the stub answers [] to the grid's request, which gives an empty
		// first page; restoring it before the pull lets the next request see the data.
		Object themes = items.remove("theme");
		View page = page(1);
		Start.waitFor(() -> page.findViewById(R.id.online_apps_progress_bar).getVisibility() == View.GONE);
		items.put("theme", themes);
		pull(page);
		// Sunset is the fourth theme item and all that page 2 holds: indices 3 to 5 of four items
		// give only index 3, so Sunset lands at position 0.
		assertEquals("Sunset", title(loaded(page, R.id.online_apps_pulldown_list), 0));
	}

	@Test
	public void listPagesShowOneCardPerAppAndCardClickOpensTheLink() throws Exception {
		AbsListView games = loaded(page(5), R.id.card_list_view);
		assertEquals(1, games.getCount());
		assertEquals("Chess", title(games, 0));
		AbsListView apps = loaded(page(2), R.id.card_list_view);
		assertEquals(2, apps.getCount());
		assertEquals("Forecasts", ((TextView) apps.getChildAt(0).findViewById(R.id.description)).getText());
		apps.getChildAt(0).performClick();
		assertEquals("market://details?id=com.example.weather", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void pagesShowEmptyViewWhenStoreIsDown() throws Exception {
		// Stopped before the activity exists, so every request from every page fails.
		store.stop();
		page(1);
		for (int id : new int[] { R.id.online_apps_pulldown_list, R.id.card_list_view }) {
			// At pager position 1 the neighbouring pages are built too, so both a grid page and
			// page 2's card list are found; each one's parent is taken as the page root.
			View page = (View) activity.findViewById(id).getParent();
			assertTrue(Start.waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
			assertEquals(View.GONE, page.findViewById(R.id.online_apps_progress_bar).getVisibility());
		}
	}

	@Test
	public void requestWithNoAnswerIsRetriedAsRetryHandlerSays() throws Exception {
		// A loopback socket on a free port that accepts and closes each connection without
		// answering, so every attempt ends with no HTTP response.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		AtomicInteger accepted = new AtomicInteger();
		new Thread(() -> {
			try {
				// The loop ends when close() below makes accept throw, and the exception is
				// swallowed.
				for (Socket socket; (socket = server.accept()) != null; socket.close()) {
					accepted.incrementAndGet();
				}
			} catch (Exception e) {
			}
		}).start();
		AtomicBoolean failed = new AtomicBoolean();
		ContentLoader.loadFromUrl(null, "http://127.0.0.1:" + server.getLocalPort() + "/apps", new DataCallback() {
			@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onFailure() {
				failed.set(true);
			}
		});
		assertTrue(Start.waitFor(failed::get));
		// Six connections arrived before onFailure, so the request was sent six times in all.
		assertEquals(6, accepted.get());
		server.close();
		BasicHttpContext context = new BasicHttpContext();
		context.setAttribute("http.request", new HttpPost("http://127.0.0.1/"));
		// With a POST in the context, the handler refuses even a first retry after no response.
		assertFalse(new RetryHandler().retryRequest(new NoHttpResponseException("none"), 1, context));
	}
}

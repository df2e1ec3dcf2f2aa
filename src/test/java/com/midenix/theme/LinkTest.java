/*
 * Tests how UrlOpener routes links, against the local store server. Store web links become market
 * links and other web pages load in a static hidden WebView. .apk links start the download
 * service, which posts a notification and then launches the installer.
 */
package com.midenix.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.midenix.theme.link.UrlOpener;
import com.midenix.theme.util.ApkDownService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private String opened() {
		// Takes the next started activity and returns its data URI as text.
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void linksOpenInMarketOrHiddenWebView() throws Exception {
		StoreServer store = Start.store();
		UrlOpener.openUrl(app, "https://play.google.com/store/apps/details?id=com.example.forest");
		// A Play store web link is rewritten to the market: scheme.
		assertEquals("market://details?id=com.example.forest", opened());
		UrlOpener.openUrl(app, "market://details?id=com.example.night");
		assertEquals("market://details?id=com.example.night", opened());
		// Clears the static WebView so this test gets a fresh one with its own client.
		ReflectionHelpers.setStaticField(UrlOpener.class, "webView", null);
		UrlOpener.openUrl(app, store.address() + "/files/page.html");
		WebView webView = ReflectionHelpers.getStaticField(UrlOpener.class, "webView");
		assertEquals(store.address() + "/files/page.html", shadowOf(webView).getLastLoadedUrl());
		// A market link followed inside the page leaves the WebView and starts the market app.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.chess");
		assertEquals("market://details?id=com.example.chess", opened());
		// With activity checking on, an unhandled market link shows the load-error toast instead.
		shadowOf(app).checkActivities(true);
		UrlOpener.openUrl(app, "market://details?id=com.example.night");
		assertEquals(app.getString(R.string.wallpaper_load_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void apkLinkIsDownloadedThenInstalled() throws Exception {
		String url = Start.store().address() + "/files/app.apk";
		UrlOpener.openUrl(app, url);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ApkDownService.class.getName(), service.getComponent().getClassName());
		// Flags 0 and start id 1; the download runs on the service's own worker thread.
		Robolectric.buildService(ApkDownService.class, service).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id here is the URL's hash code, as passed in the "id" extra.
		assertEquals("Theme", shadowOf(shadowOf(notifications).getNotification(url.hashCode())).getContentTitle());
		// Waits up to five seconds for the worker thread to start the installer.
		assertTrue(Start.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The saved file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/store/files/app.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}

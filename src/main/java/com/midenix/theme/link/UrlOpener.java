/*
 * Routes a link by scheme and shape. Store detail links and market links open as view intents in a
 * new task, and http links ending in .apk go to a download service. Other http or https links load
 * in one shared off-screen WebView whose navigations come back through the same routing. A link
 * that matches none of these does nothing.
 */
package com.midenix.theme.link;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midenix.theme.R;
import com.midenix.theme.util.ApkDownService;

import java.util.regex.Pattern;

public final class UrlOpener {
	/**
	 * Created on first use and kept in a static field, so every later call reuses the same view.
	 */
	private static WebView webView;
	/**
	 * Endpoints read by ListViewFragment; they are public and not final, so any code can reassign
	 * them.
	 */
	public static String appsUrl = "http://www.theme-store.example:17209/apps";
	public static String recommendUrl = "http://www.theme-store.example:17209/recommend";
	public static String personalizationUrl = "http://www.theme-store.example:17209/personalization";

	public static void openUrl(final Context context, String url) {
		// The pattern accepts both http and https; the link must also contain the store details
		// prefix to be rewritten to the market scheme with the same id query.
		if (Pattern.compile("^(https?|http)://.*").matcher(url).matches()
				&& url.contains("https://play.google.com/store/apps/details?id=")) {
			// Open Play Store web links in the market app
			url = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
			try {
				Uri uri = Uri.parse(url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(browserIntent);
			} catch (ActivityNotFoundException exception) {
				// Shown when no installed app can handle the intent.
				Toast.makeText(context, R.string.wallpaper_load_err, Toast.LENGTH_SHORT).show();
			}
		} else if (Pattern.compile("^market://.*").matcher(url).matches()) {
			try {
				Uri uri = Uri.parse(url);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(browserIntent);
			} catch (ActivityNotFoundException exception) {
				Toast.makeText(context, R.string.wallpaper_load_err, Toast.LENGTH_SHORT).show();
			}
		} else if (Pattern.compile("^http.*\\.apk$").matcher(url).matches()) {
			Intent intent = new Intent(context, ApkDownService.class);
			intent.putExtra("url", url);
			// Derived from the link's hash, so the same link always produces the same id.
			intent.putExtra("id", url.hashCode());
			intent.putExtra("name", context.getString(R.string.app_name));
			context.startService(intent);
		} else if (Pattern.compile("^(https?|http)://.*").matcher(url).matches())  {
			// Load other links in a hidden WebView so redirects can be followed
			if (webView == null) {
				// Uses the application context so the static view does not hold on to the calling
				// activity.
				webView = new WebView(context.getApplicationContext());
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Every navigation is rerouted, so a redirect to a market or .apk link is
						// handled natively; returning true stops the WebView from loading the link
						// itself.
						openUrl(view.getContext(), url);
						return true;
					}
				});
			}
			webView.loadUrl(url);
		}
	}

}

/*
 * Fetches a JSON array of store entries over plain HTTP on a new thread and passes the parsed
 * AppItem list, or a failure, to a DataCallback. loadCategory and loadCategoryFromUrl only build
 * the query URL and hand it to loadFromUrl. An https URL has no registered socket factory here, so
 * such a request fails and ends in onFailure.
 */
package com.midenix.theme.util;

import android.content.Context;

import com.midenix.theme.link.RetryHandler;
import com.midenix.theme.link.UrlOpener;
import com.midenix.theme.model.AppItem;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class ContentLoader {
	public static void loadCategory(Context context, int page, String category, DataCallback callback) {
		loadCategoryFromUrl(context, UrlOpener.personalizationUrl, page, category, callback);
	}

	public static void loadCategoryFromUrl(Context context, String url, int page, String category, DataCallback callback) {
		// For example, page 2 of "theme" gives url + "?category=theme&page=2"; both values are
		// appended exactly as given.
		loadFromUrl(context, url + "?category=" + category + "&page=" + page, callback);
	}

	public static void loadFromUrl(Context context, final String url, final DataCallback callback) {
		new Thread() {
			@Override
			public void run() {
				// Any error discards this list before a callback runs, so onSuccess never receives
				// a partial result.
				ArrayList<AppItem> items = new ArrayList<AppItem>();
				// The store speaks plain http; the platform's own Apache SSL classes clash with the client's.
				BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build());
				try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(connections)
						.setRetryHandler(new RetryHandler()).build()) {
					HttpResponse response = client.execute(new HttpGet(url));
					// Any final status other than 200 becomes a failure.
					if (response.getStatusLine().getStatusCode() != 200) {
						throw new Exception(response.getStatusLine().toString());
					}
					// The body must be a top-level array; an object or malformed text throws into
					// the catch.
					JSONArray array = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						// getString throws when title or url is missing, which fails the whole
						// load; optString gives an empty string for the other three fields.
						items.add(new AppItem(item.getString("title"), item.optString("description"),
								item.getString("url"), item.optString("iconUrl"), item.optString("imageUrl")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Both callbacks run on this worker thread rather than the main thread, so UI
					// work inside them has to be posted back.
					callback.onFailure();
					return;
				}
				// This call sits outside the try, so an exception thrown by onSuccess is not
				// turned into onFailure.
				callback.onSuccess(items);
			}
		}.start();
	}
}

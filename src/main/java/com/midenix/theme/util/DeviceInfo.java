/*
 * Looks up installed package versions and opens market pages, optionally tagged with a campaign
 * name taken from a string resource.
 */
package com.midenix.theme.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.midenix.theme.R;

public final class DeviceInfo {
	public static boolean isAppInstalled(Context context, String packageName) {
		// Any installed version, even 0, counts as installed; only the -1 result means the package
		// is absent.
		return getVersionCode(context, packageName) != -1;
	}

	/** The version code of an installed package, or -1 when it is not installed. */
	public static int getVersionCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static String getCampaign(Context context) {
		return context.getString(R.string.campaign);
	}

	/** Opens the market page of a package; withCampaign adds this app's campaign as the referrer. */
	public static void openMarketPage(Context context, String packageName, boolean withCampaign) {
		String url = "market://details?id=" + packageName;
		if (withCampaign) {
			// The referrer is a single query value that carries its own pairs, so its '=' and '&'
			// are percent-encoded as %3D and %26. For example, package p and campaign c give
			// "&referrer=utm_source%3Dp%26utm_campaign%3Dc".
			url += "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_campaign%3D" + getCampaign(context);
		}
		try {
			// The new-task flag lets this start an activity from a context that is not an
			// activity.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// When no app handles market: links, a short toast is shown in place of the page.
			Toast.makeText(context, R.string.error_market_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}

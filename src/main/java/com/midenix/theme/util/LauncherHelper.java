/*
 * Works with a separate launcher app. It can broadcast a request to apply this theme, check
 * whether that launcher is the default home app, and start it. It also records a download click in
 * preferences and in analytics.
 */
package com.midenix.theme.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.umeng.analytics.MobclickAgent;

/** Talks to the launcher, a separate app on the device that shows this theme. */
public final class LauncherHelper {
	private static final String LAUNCHER = "home.solo.launcher.free";

	public static void applyTheme(Context context) {
		// Limiting the broadcast to the launcher's package means only that app receives it, and
		// the extra tells it which theme package to load.
		Intent intent = new Intent(LAUNCHER + ".APPLY_THEME").setPackage(LAUNCHER);
		context.sendBroadcast(intent.putExtra("theme_package", context.getPackageName()));
	}

	public static boolean needSetDefaultLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		// Returns true when no home activity resolves, or when the resolved one belongs to another
		// package, such as the system chooser shown when no default home app is set.
		return info == null || !LAUNCHER.equals(info.activityInfo.packageName);
	}

	public static void startLauncher(Context context) {
		Intent intent = new Intent().setClassName(LAUNCHER, LAUNCHER + ".Launcher");
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void saveDownloadClicked(Context context) {
		// commit writes synchronously, so the flag is stored by the time this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("download_clicked", true).commit();
	}

	public static void trackDownload(Context context) {
		MobclickAgent.onEvent(context, "download_launcher");
	}
}

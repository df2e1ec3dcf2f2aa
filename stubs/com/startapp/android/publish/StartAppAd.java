/* Stand-in for the ad service: shows no ads, and records the calls it gets. */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StartAppAd {
	public static final List<String> calls = new ArrayList<String>();

	public StartAppAd(Context context) {
	}

	public static void showSlider(Activity activity) {
		calls.add("showSlider");
	}

	public void onResume() {
		calls.add("onResume");
	}

	public void onPause() {
		calls.add("onPause");
	}
}

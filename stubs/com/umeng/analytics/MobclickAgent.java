/* Stand-in for the analytics service: records the events it gets, in order, and sends nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void onEvent(Context context, String event) {
		events.add(event);
	}

	public static void onEvent(Context context, String event, Map<String, String> params) {
		events.add(event + params);
	}

	public static void onResume(Context context) {
		events.add("resume");
	}

	public static void onPause(Context context) {
		events.add("pause");
	}
}

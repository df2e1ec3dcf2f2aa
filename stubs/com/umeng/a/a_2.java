/* Stand-in for the analytics service under its obfuscated name: hands each event on to MobclickAgent. */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public final class a_2 {
	public static void a(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void a(Context context, String event, Map<String, String> params) {
		MobclickAgent.onEvent(context, event + params);
	}
}

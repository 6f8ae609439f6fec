// Stand-in for Umeng analytics' MobclickAgent: the analytics service is not rebuilt, so page reports do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

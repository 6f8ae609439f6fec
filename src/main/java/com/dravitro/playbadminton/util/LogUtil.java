/*
 * DEBUG starts false, so nothing is logged until setDEBUG(true) is called. String.valueOf turns a
 * null message into the text "null".
 */
package com.dravitro.playbadminton.util;

import android.util.Log;

/**
 * 日志，只在 DEBUG 时输出
 */
public class LogUtil {
	private static boolean DEBUG = false;

	public static void setDEBUG(boolean debug) {
		DEBUG = debug;
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}

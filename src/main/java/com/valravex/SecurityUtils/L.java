/*
 * Wraps android.util.Log info calls; the one-argument form logs under a shared tag, which is "L"
 * until setLogTag changes it.
 */
package com.valravex.SecurityUtils;

import android.util.Log;

/** 日志工具 */
public class L {
	private static String logTag = "L";

	public static void setLogTag(String tag) {
		logTag = tag;
	}

	public static void i(String msg) {
		Log.i(logTag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

// Stand-in for Baidu Map SDK's SDKInitializer (not served): the real one loads the native map engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {}
}

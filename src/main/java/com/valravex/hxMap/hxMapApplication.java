/*
 * Creates one Volley request queue when the application starts and shares it statically;
 * getHttpQueue returns null until onCreate has run.
 */
package com.valravex.hxMap;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class hxMapApplication extends Application {
	private static RequestQueue httpQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		httpQueue = Volley.newRequestQueue(getApplicationContext());
	}

	public static RequestQueue getHttpQueue() {
		return httpQueue;
	}
}

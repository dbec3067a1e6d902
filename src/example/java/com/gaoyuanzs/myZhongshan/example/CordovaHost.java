package com.gaoyuanzs.myZhongshan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.ExposedJsApi;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the JS page and the phone for the real CordovaActivity under Robolectric: loads the launch URL from
 * config.xml, does cordova.js's gap_init handshake (polling bridge), sends cordova.exec calls through
 * _cordovaNative, answers permission requests, opens the screens that plugins start and closes them as the
 * back key would.
 */
public class CordovaHost {
	public final CordovaActivity activity;
	private final ExposedJsApi js;
	private final int secret;
	private int callbackId;
	private String chained = ""; // messages that exec returned (cordova.js reads them as the retrieved ones)
	private ShadowActivity.PermissionsRequest answered;
	private final Set<Intent.FilterComparison> forResult = new HashSet<Intent.FilterComparison>();

	public CordovaHost() {
		this(CordovaActivity.class);
	}

	public CordovaHost(Class<? extends CordovaActivity> activityClass) {
		activity = Robolectric.buildActivity(activityClass).setup().get();
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(activity);
		activity.loadUrl(parser.getLaunchUrl());
		WebView webView = (WebView) activity.findViewById(100); // CordovaActivity gives appView this id
		js = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
		JsPromptResult prompt = new JsPromptResult(result -> { });
		// cordova.js: prompt('', 'gap_init:' + bridgeMode); 0 = polling, as retrieveJsMessages is read here
		shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "https://localhost/", "", "gap_init:0", prompt);
		secret = Integer.parseInt(prompt.getStringResult());
	}

	/** cordova.exec(success, error, service, action, args); returns the callback id */
	public String exec(String service, String action, String args) throws Exception {
		String id = service + (++callbackId);
		String messages = js.exec(secret, service, action, id, args);
		chained += messages == null ? "" : messages;
		return id;
	}

	/** answers the last permission request as the user would; returns whether there was one */
	public boolean answerPermissions(boolean allow) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		if (request == null || request == answered) {
			return false;
		}
		answered = request;
		Intent asked = shadowOf(activity).peekNextStartedActivity(); // Robolectric logs the request as an intent
		if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
			shadowOf(activity).getNextStartedActivity();
		}
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (allow) {
			shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		}
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		return true;
	}

	/** the messages that the bridge hands back to JS, waiting up to timeoutMs for the first */
	public String messages(long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			String retrieved = js.retrieveJsMessages(secret, false);
			String messages = chained + (retrieved == null ? "" : retrieved);
			if (!messages.isEmpty() || System.currentTimeMillis() > end) {
				chained = "";
				return messages;
			}
			Thread.sleep(20);
		}
	}

	/** opens the next screen that a plugin started, or returns null when there is none */
	@SuppressWarnings("unchecked")
	public ActivityController<Activity> open() throws ClassNotFoundException {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		shadowOf(activity).getNextStartedActivity();
		for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			forResult.add(new Intent.FilterComparison(r.intent));
		}
		Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** closes the screen as the back key would and hands its result back to the CordovaActivity */
	public void close(ActivityController<Activity> screen) {
		Activity a = screen.get();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		finish(screen);
	}

	/** runs a finished screen's end of life and hands its result back to the CordovaActivity */
	public void finish(ActivityController<Activity> screen) {
		Activity a = screen.get();
		screen.pause().stop().destroy();
		if (forResult.contains(new Intent.FilterComparison(a.getIntent()))) {
			shadowOf(activity).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		}
	}
}

package com.gaoyuanzs.myZhongshan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the app's CordovaActivity with the plugins of config.xml, driven as its JS page would. Each call of
 * -Dcalls ("SERVICE ACTION JSON-ARGS", separated by ';') goes through the bridge; permission requests are
 * allowed, the screens that plugins open are opened and, at the end, closed with the back key; an intent that
 * no screen of the app answers (the barcode scanner) is answered as cancelled. Every message that the bridge
 * hands back to JS is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		CordovaHost host = new CordovaHost();
		List<ActivityController<Activity>> screens = new ArrayList<ActivityController<Activity>>();
		for (String call : System.getProperty("calls", "hxMap setBikeInfo []").split(";")) {
			String[] parts = call.trim().split("\\s+", 3);
			System.out.println("JS -> " + parts[0] + "." + parts[1] + " " + (parts.length > 2 ? parts[2] : "[]"));
			host.exec(parts[0], parts[1], parts.length > 2 ? parts[2] : "[]");
			if (host.answerPermissions(true)) {
				System.out.println("permission request: allowed");
			}
			for (ActivityController<Activity> screen; (screen = host.open()) != null; screens.add(screen)) {
				System.out.println("screen opened: " + screen.get().getClass().getName());
			}
			Intent other = shadowOf(host.activity).getNextStartedActivity();
			if (other != null) {
				System.out.println("answered as cancelled: " + other.getAction());
				shadowOf(host.activity).receiveResult(other, Activity.RESULT_CANCELED, null);
			}
			print(host.messages(2000));
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			System.out.println("screen closed (back key): " + screens.get(i).get().getClass().getName());
			host.close(screens.get(i));
		}
		print(host.messages(500));
	}

	private static void print(String messages) {
		if (!messages.isEmpty()) {
			System.out.println("JS <- " + messages);
		}
	}
}

/*
 * Opens ZSTKey's password screen by calling getPassWord with a type, then types by calling the
 * KeyboardView's action listener directly. A submitted password finishes the screen, and
 * host.finish hands its result back. The bridge then answers either the content as a JSON object
 * or a cancel with Cordova's status 9.
 */
package com.valravex.ZSTKeyPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gaoyuanzs.myZhongshan.R;
import com.gaoyuanzs.myZhongshan.example.CordovaHost;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** ZSTKey.getPassWord through the Cordova bridge, keys pressed through the keyboard's listener as taps. */
@RunWith(RobolectricTestRunner.class)
public class ZSTKeyTest {
	CordovaHost host;
	ActivityController<Activity> screen;
	KeyboardView.OnKeyboardActionListener keys;

	@Before
	public void setUp() {
		host = new CordovaHost();
	}

	void open(String type) throws Exception {
		host.exec("ZSTKey", "getPassWord", "[{\"type\":\"" + type + "\"}]");
		screen = host.open();
		// KeyboardView's getter for its listener is protected, hence the reflection and
		// setAccessible.
		Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		listener.setAccessible(true);
		keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(screen.get().findViewById(R.id.keyboard_view));
	}

	void type(String keysTyped) {
		for (char c : keysTyped.toCharArray()) {
			// The key code passed is the character's own code; for example, '1' gives 49.
			keys.onKey(c, new int[] { c });
		}
	}

	String password() {
		return ((EditText) screen.get().findViewById(R.id.edittext_password)).getText().toString();
	}

	@Test
	public void sixDigitsSubmitThemselves() throws Exception {
		open("1");
		// Typing "12" and then deleting leaves one character, shown masked as a single dot.
		type("12");
		keys.onKey(-5, null); // delete
		assertEquals("●", password());
		// Together with the remaining "1", this makes six digits, 123456; type "1" submits on the
		// sixth digit without a confirm key.
		type("23456");
		assertEquals("●●●●●●", password());
		assertTrue(screen.get().isFinishing());
		host.finish(screen);
		assertTrue(host.messages(1000).endsWith("ZSTKey1 {\"content\":\"123456\"}"));
	}

	@Test
	public void normalKeyboardChecksTheLengthOnConfirm() throws Exception {
		open("2");
		type("12345");
		keys.onKey(-3, null); // confirm
		assertEquals("密码长度错误，请输入6~11位密码！", ShadowToast.getTextOfLatestToast());
		assertTrue(!screen.get().isFinishing());
		assertEquals("", host.messages(100));
		// "12345" plus "67" gives "1234567". setSelection(3) puts the cursor after '3', so the
		// delete removes it, and type "2" shows the result, "124567", in plain text.
		type("67");
		((EditText) screen.get().findViewById(R.id.edittext_password)).setSelection(3);
		keys.onKey(-5, null); // delete the key before the cursor
		assertEquals("124567", password());
		keys.onKey(-3, null);
		assertTrue(screen.get().isFinishing());
		host.finish(screen);
		assertTrue(host.messages(1000).endsWith("ZSTKey1 {\"content\":\"124567\"}"));
	}

	@Test
	public void theBarsLeftButtonAndTheBackKeyCancel() throws Exception {
		open("1");
		type("12");
		((ViewGroup) screen.get().findViewById(R.id.nav)).getChildAt(0).performClick();
		assertTrue(screen.get().isFinishing());
		host.finish(screen);
		assertTrue(host.messages(1000).endsWith("F09 ZSTKey1 {\"result\":\"cancel\"}"));
		// A second getPassWord call gets the id ZSTKey2; close sends the back key, which also
		// cancels.
		open("2");
		host.close(screen);
		assertTrue(host.messages(1000).endsWith("F09 ZSTKey2 {\"result\":\"cancel\"}"));
	}
}

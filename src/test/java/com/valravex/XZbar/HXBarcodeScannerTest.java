/*
 * Each test starts from a new host whose first scan call gets the callback id HXBarcodeScanner1.
 * The intent that call started is taken in @Before, so a test can check its extras, feed a result
 * back through receiveResult, and then read the bridge's answer with messages.
 */
package com.valravex.XZbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gaoyuanzs.myZhongshan.example.CordovaHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HXBarcodeScanner.scan through the Cordova bridge; the host answers as the scanner would. */
@RunWith(RobolectricTestRunner.class)
public class HXBarcodeScannerTest {
	CordovaHost host;
	Intent scan;

	@Before
	public void startScan() throws Exception {
		host = new CordovaHost();
		host.exec("HXBarcodeScanner", "scan", "[]");
		scan = shadowOf(host.activity).getNextStartedActivity();
	}

	@Test
	public void scanStartsTheScannerAndHandsOnItsCode() throws Exception {
		assertEquals("com.valravex.XZbar.SCAN", scan.getAction());
		assertEquals(501, shadowOf(host.activity).getNextStartedActivityForResult().requestCode);
		// The default of 0 lets -1 prove that the extra was set.
		assertEquals(-1, scan.getIntExtra("isLandSpace", 0));
		assertEquals(-1, scan.getIntExtra("width", 0));
		assertEquals(-1, scan.getIntExtra("height", 0));
		assertEquals("请将条形码放置在方框内", scan.getStringExtra("Tip"));
		Bundle data = new Bundle();
		data.putString("result", "6901234567892");
		data.putString("Type", "EAN_13");
		// The answer renames result and Type to text and format and sets cancelled to '0'.
		shadowOf(host.activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", data));
		assertTrue(host.messages(1000).endsWith("HXBarcodeScanner1 s{text:'6901234567892',format:'EAN_13',cancelled:'0'}"));
	}

	@Test
	public void cancelledAndFailedScansAnswerSo() throws Exception {
		shadowOf(host.activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertTrue(host.messages(1000).endsWith("HXBarcodeScanner1 s{text:'',format:'',cancelled:'1'}"));
		host.exec("HXBarcodeScanner", "scan", "[]");
		// The second call gets the id HXBarcodeScanner2; a result code that is neither OK nor
		// cancelled is answered with an error text.
		shadowOf(host.activity).receiveResult(scan, Activity.RESULT_FIRST_USER, null);
		assertTrue(host.messages(1000).endsWith("HXBarcodeScanner2 sDid not complete!"));
	}

	@Test
	public void anotherActionIsRefused() throws Exception {
		host.exec("HXBarcodeScanner", "encode", "[]");
		// F07 is Cordova's failure with status 7, INVALID_ACTION; the id is HXBarcodeScanner2
		// because @Before already made one call.
		assertTrue(host.messages(1000).endsWith("F07 HXBarcodeScanner2 sInvalid action"));
	}
}

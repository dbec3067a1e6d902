/*
 * A Cordova plugin that handles the "scan" action by starting a scanning activity through an
 * intent action, then turns the activity's result into a callback string. execute stores the
 * callback and starts the activity with request code 501. onActivityResult then answers through
 * that stored callback with text, format and a cancelled flag. Any other action is rejected by
 * returning false.
 */
package com.valravex.XZbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class HXBarcodeScanner extends CordovaPlugin {
	/**
	 * Overwritten on every execute call, so a result is always delivered to the most recent
	 * caller.
	 */
	public CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		boolean valid;
		if (action.equals("scan")) {
			valid = true;
			Intent intentScan = new Intent(
					"com.valravex.XZbar.SCAN");
			// 横屏设置
			intentScan.putExtra("isLandSpace", -1);
			// 设置扫描框宽度
			intentScan.putExtra("width", -1);
			// 设置扫描框高度
			intentScan.putExtra("height", -1);
			// 显示在上部的提示语
			intentScan.putExtra("Tip", "请将条形码放置在方框内");

			if (cordova != null) {
				// Request code 501 is checked again in onActivityResult to recognise this scan's
				// reply.
				cordova.startActivityForResult(this,
						intentScan, 501);
			}
		} else {
			valid = false;
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {

			// With RESULT_OK but a missing bundle or a different request code, no callback is
			// sent.
			if (data != null && requestCode == 501) { // 扫描二维码/条形码返回
				Bundle bundle = data.getBundleExtra("data");
				if (bundle != null) {
					String result = bundle.getString("result"); // 二维码得到的数据
					String format = bundle.getString("Type"); // 格式
					// Backslashes are escaped before quotes so that the added escape backslashes
					// are not doubled, e.g. a'b becomes a\'b. A null result becomes "null" through
					// String.valueOf.
					String text = String.valueOf(result).replace("\\", "\\\\").replace("'", "\\'");
					String cancelled = "0"; // 0代表扫码正常完毕,1代表用户点击返回被取消
					// The reply is a JavaScript-style object literal with unquoted keys and
					// single-quoted values, not strict JSON.
					String msg = "{text:'" + text + "',format:'" + format
							+ "',cancelled:'" + cancelled + "'}";
					Log.i("zbh", msg);
					callbackContext.success(msg);

				}

			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// A cancelled scan is still reported through success, with empty text and format and
			// cancelled set to "1".
			String text = "";
			String format = "";
			String cancelled = "1"; // 0代表扫码正常完毕,1代表用户点击返回被取消
			String msg = "{text:'" + text + "',format:'" + format
					+ "',cancelled:'" + cancelled + "'}";
			callbackContext.success(msg);
		} else {
			// Send a negative result to the callbackContext
			callbackContext.error("Did not complete!");
		}

	}

}

/*
 * A Cordova plugin whose "getPassWord" action opens ZSTPasswordActivity and returns the entered
 * password to JavaScript. execute stores the callback and the activity, and getPassWord reads the
 * keyboard type from the first argument and starts the activity. onActivityResult maps the
 * activity's "result" extra to a success carrying content or an error carrying cancel. Only one
 * callback is held, so a newer call replaces an older pending one.
 */
package com.valravex.ZSTKeyPlugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valravex.SecurityUtils.L;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class ZSTKey extends CordovaPlugin {
	private static final String LOG_TAG = ZSTKey.class.getSimpleName();

	private Activity context;

	private String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLNXpw4/Lr5dD/JlT5BZ3wCrWo73CBedDSBqAK/8k/B8lkgvlAeZWgYaF48NcpH03SJvYiPFsyIFdecV+WbmSIs5yhCvs7DvCMmPW3MP1DMPAbIYD66TmCOm2RZaSSyXoc/DJ6NSK9N7YdOxKvytw3UMKAY6ZYe7iDeDVOMJDk/QIDAQAB";

	private CallbackContext mCallbackContext;

	/**js调用的action*/
	private String ACTION_GETPASSWORD = "getPassWord";

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		System.out.println("exec !!!!!!!" + action);
		mCallbackContext = callbackContext;
		context = this.cordova.getActivity();
		if (ACTION_GETPASSWORD.equals(action)) {

			getPassWord(args, callbackContext);
		}
		// Returns false for any other action, so Cordova reports it as invalid.
		return ACTION_GETPASSWORD.equals(action);
	}

	private void getPassWord(CordovaArgs args, CallbackContext callbackContext) {
		//function : 返回输入内容，cancel 取消
		try {
			// The first argument is a JSON string such as {"type":"2"}. Type 2 selects the normal
			// keyboard and type 1 the six-box one. Any other type sets no extra, so the activity
			// falls back to false.
			String type  = new JSONObject(args.getString(0)).getString("type");
			L.i("type : " + type);
			Intent intent = new Intent(context, ZSTPasswordActivity.class);
			if ("1".equals(type)) {
				intent.putExtra("isNormal", false);
			} else if ("2".equals(type)) {
				intent.putExtra("isNormal", true);
			}
			// Read by ZSTPasswordActivity into its cipher field.
			intent.putExtra("cipher", "123456781234567812345678");
			// The request code is not checked in onActivityResult.
			this.cordova.startActivityForResult(this, intent, 1);
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(LOG_TAG,"onActivityResult");
		// ZSTPasswordActivity finishes with result code 1, not RESULT_OK. The Back key gives
		// RESULT_CANCELED with no data.
		if (resultCode == 1 || resultCode == Activity.RESULT_CANCELED) {
			// Example: Back leaves data null, which gives -1 and a cancel error. The navigation
			// left button gives -1 the same way. A submit gives 1 and a success carrying the
			// content.
			int result = data == null ? -1 : data.getIntExtra("result", 0);
			if (result == 1) {
				L.i("成功 : " + data.getStringExtra("content"));
				String content = data.getStringExtra("content");
				JSONObject returnData = new JSONObject();
				try {
					returnData.put("content", content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCallbackContext.success(returnData);
			} else if (result == 0){
				// A result of 0 only logs and leaves the callback unanswered.
				L.i("失败");
			} else if (result == -1) {
				L.i("取消");
				JSONObject returnData = new JSONObject();
				try {
					returnData.put("result", "cancel");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCallbackContext.error(returnData);
			}
		}
	}

}

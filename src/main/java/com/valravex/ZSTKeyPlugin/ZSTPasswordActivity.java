/*
 * An activity that shows the secure password keyboard. It reads the keyboard mode and cipher from
 * the intent and picks the matching layout. It sets SafeEditText's shared mode flag and wires a
 * SafeKeyBoard that reports back through onclick. It finishes with result code 1 and a "result"
 * extra, which ZSTKey reads: 1 with the content on submit, or -1 when the navigation bar's left
 * button is pressed.
 */
package com.valravex.ZSTKeyPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gaoyuanzs.myZhongshan.R;
import com.valravex.SecurityUtils.L;
import com.valravex.hxMap.NavigationBar;

public class ZSTPasswordActivity extends Activity implements
		SubmitButtonOnclickLinser {
	/**
	 * This initial value is replaced in onCreate by the "cipher" extra, which is null when absent.
	 */
	private String cipher = "TrU6cjJwXBzO/gI8JnND3mzwQQmbJOUs5/JR5RvDi0BgcdWUNP8mDcs/MsSmcbp3kxorJRvk2/8NMob4cJsU4BqLgBJOPq3k4NuJLZqlu0FPxrIFYAMgaJPRFzFbQ5OiylXtZmMZ3HdM1SyYOQbeC8xZdAEkFl1WvjxBeapWyz0=";

	private String serverPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCLNXpw4/Lr5dD/JlT5BZ3wCrWo73CBedDSBqAK/8k/B8lkgvlAeZWgYaF48NcpH03SJvYiPFsyIFdecV+WbmSIs5yhCvs7DvCMmPW3MP1DMPAbIYD66TmCOm2RZaSSyXoc/DJ6NSK9N7YdOxKvytw3UMKAY6ZYe7iDeDVOMJDk/QIDAQAB";

	private EditText safeEditText;

	/** 自定义安全键盘 */
	private SafeKeyBoard mSafeKeyBorad;

	private Context context;

	/** 秘钥 */
	private String key;

	/** 导航条 */
	private NavigationBar nav;

	private static final String leftBtnText = "";
	private static final String barTitle = "安全密码键盘";
	private static final String LOG_TAG = ZSTPasswordActivity.class
			.getSimpleName();
	private KeyboardView mKeyboardView;

	/** 是否为常规键盘，默认为否 */
	private boolean isNormal = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		cipher = intent.getStringExtra("cipher");
		// Defaults to the six-box keyboard when the extra is missing.
		isNormal = intent.getBooleanExtra("isNormal", false);

		if (isNormal) {
			setContentView(R.layout.zst_password_normal_layout);
		} else {
			setContentView(R.layout.zst_password_layout);
		}
		// Set after the layout is inflated but before any draw or key input, which is early enough
		// for every SafeEditText to use the chosen mode.
		SafeEditText.setIsNormal(isNormal);
		safeEditText = (EditText) findViewById(R.id.edittext_password);
		mKeyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		context = this;

		init();
	}

	private void init() {
		// This key is passed into SafeKeyBoard along with the public key.
		key = "123456781234567812345678";
		mSafeKeyBorad = new SafeKeyBoard(context, safeEditText, mKeyboardView,
				serverPublicKey, key, isNormal);
		// Registers this activity so SafeKeyBoard submissions reach onclick.
		mSafeKeyBorad.setSubmitButtonLinser(this);

		nav = (NavigationBar) findViewById(R.id.nav);
		nav.setBarTitle(barTitle);
		nav.setLeftBarButton(leftBtnText);

		nav.setNavigationBarListener(new NavigationBar.NavigationBarListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				// 0 为左侧按钮
				if (which == 0) {
					L.i("nav left btn onclick");
					Intent intent = new Intent();
					intent.putExtra("result", -1);
					// Result -1 under code 1 makes ZSTKey send the cancel error.
					setResult(1, intent);
					finish();
				}
			}
		});
		// Hides the system soft keyboard so input comes from the custom KeyboardView. Nothing
		// happens when the input method is not active.
		hideSoftInputMethod();
		L.setLogTag(LOG_TAG);
	}

	/**
	 * This and the following lifecycle overrides only call super.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 隐藏系统输入法
	 */
	private void hideSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(safeEditText.getWindowToken(), 0);
		}
	}

	@Override
	public void onclick(int returnCode, String content) {
		switch (returnCode) {
		// Code 1 matches SafeKeyBoard.RETURN_CODE_SUCCESS. Other codes are ignored and the
		// activity stays open.
		case 1:
			L.i("result : " + content);
			Intent intent = new Intent();
			intent.putExtra("result", 1);
			intent.putExtra("content", content);
			// setResult comes before finish so the caller receives the content.
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}
}

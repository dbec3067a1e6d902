/*
 * Connects a KeyboardView to an EditText. It keeps the real typed characters in a separate buffer
 * while the field shows dots in grid mode or the characters in normal mode. Grid mode submits on
 * its own at 6 characters. Normal mode submits when the KEYCODE_CANCEL key is pressed with 6 to 11
 * characters. Submission goes through the listener set with setSubmitButtonLinser, which must be
 * set before input reaches those points.
 */
package com.valravex.ZSTKeyPlugin;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.valravex.SecurityUtils.L;

public class SafeKeyBoard {
	/**
	 * ZSTPasswordActivity.onclick treats code 1 as success.
	 */
	public static int RETURN_CODE_SUCCESS = 1;

	public static int RETURN_CODE_EMPTY = 0;
	private KeyboardView mKeyboardView;
	private Keyboard mNumbersKB = null;

	private EditText safeEditText;
	private Context context;

	private SubmitButtonOnclickLinser submitButtonOnclickLinser;
	/**
	 * Kept index-aligned with the EditText text, so deleting at start-1 removes the same character
	 * from both.
	 */
	private StringBuffer content;
	private boolean isNormal;

	private String serverPublicKey;
	private String key;
	private String tripleDesKey;

	public SafeKeyBoard(Context context, EditText safeEditText, KeyboardView mKeyboardView, String serverPublicKey, String key, boolean isNormal) {
		this.context = context;
		this.safeEditText = safeEditText;
		this.mKeyboardView = mKeyboardView;
		this.serverPublicKey = serverPublicKey;
		this.key = key;
		this.isNormal = isNormal;
		this.init(isNormal);
	}

	private void init(boolean isNormal) {
		// Without a KeyboardView, only the buffer is created and no keys arrive.
		if (mKeyboardView != null) {
			mKeyboardView.setEnabled(true);
			mKeyboardView.setPreviewEnabled(false);

			if (!isNormal) {
				// The keyboard layout is looked up by name at runtime. A missing resource gives id
				// 0.
				mNumbersKB = new Keyboard(context, getResourceId(context, "xml", "safe_numbers"));
			} else {
				mNumbersKB = new Keyboard(context, getResourceId(context, "xml", "safe_numbers_normal"));
			}

			mKeyboardView.setKeyboard(mNumbersKB);
			mKeyboardView.setOnKeyboardActionListener(listener);
		}
		content = new StringBuffer();
	}

	public void setSubmitButtonLinser(SubmitButtonOnclickLinser submitButtonLinser) {
		this.submitButtonOnclickLinser = submitButtonLinser;
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * init registers it.
	 */
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onPress(int primaryCode) {

		}

		@Override
		public void onRelease(int primaryCode) {

		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = safeEditText.getText();
			int start = safeEditText.getSelectionStart();
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				if (editable != null && editable.length() > 0) {
					// Deletes the character before the cursor. A cursor at position 0 deletes
					// nothing.
					if (start > 0) {
						editable.delete(start - 1, start);
						content.deleteCharAt(start - 1);
					}
				}
				break;
			case Keyboard.KEYCODE_SHIFT:
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
			case 501:
				break;
			// Acts as the confirm key in normal mode and is ignored in grid mode.
			case Keyboard.KEYCODE_CANCEL:
				// 常规键盘的确认键
				if (isNormal) {
					L.i("content : " + content + "");
					// Example: 5 characters shows the length toast, while 8 characters with the
					// cursor after position 0 submits the buffer.
					if (editable == null || editable.length() < 6 || start <= 0 || editable.length() > 11) {
						Toast.makeText(context, "密码长度错误，请输入6~11位密码！", Toast.LENGTH_LONG).show();
					} else {
						String contents = content.toString();
						submitButtonOnclickLinser.onclick(RETURN_CODE_SUCCESS, contents);
					}
				}
				break;
			default:
				if (!isNormal) {
					// The field's live Editable grows with append, so its length is checked again
					// afterwards. When the 6th key makes it 6, the buffer is submitted, and later
					// keys are ignored.
					if (editable.length() < 6) {
						content.append(Character.toString((char) primaryCode));
						safeEditText.append("●");
						// 输满6位后自动提交
						if (editable.length() == 6) {
							String result = content.toString();
							submitButtonOnclickLinser.onclick(RETURN_CODE_SUCCESS, result);
						}
					}
				} else {
					// Normal mode shows the real characters, up to 11.
					if (editable.length() < 11) {
						content.append(Character.toString((char) primaryCode));
						safeEditText.append(Character.toString((char) primaryCode));
					}
				}
			}
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void swipeUp() {

		}

	};

	/**
	 * Resolves a resource by type and name in the app's own package. It returns 0 when none
	 * exists.
	 */
	public static int getResourceId(Context context, String defType, String name) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}
}

package com.valravex.ZSTKeyPlugin;

/**
 * Called by SafeKeyBoard with RETURN_CODE_SUCCESS and the characters entered.
 */
public interface SubmitButtonOnclickLinser {
	/**
	 * @param returnCode
	 * 			RETURN_CODE_SUCCESS
	 * @param content
	 * 			输入的密码内容
	 */
	void onclick(int returnCode, String content);
}

/*
 * Declares RSA verify, encrypt, decrypt and sign methods whose bodies live in the native hxRSA
 * library.
 */
package com.valravex.SecurityUtils;

public class RSALib {

    public static native boolean verify(String publicKey, String msg,
										String signature);

	public static native String encrypt(String publicKey, String msg);

	public static native String decrypt(String privateKey);
	
	public static native String sign(String content);

	static {
		// Runs once when the class is first used, so the library is loaded before any native
		// method is called.
		System.loadLibrary("hxRSA");
	}
}

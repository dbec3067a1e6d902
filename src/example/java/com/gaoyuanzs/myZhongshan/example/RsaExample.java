/*
 * Runs RSALib end to end as a plain JUnit test: it encrypts, decrypts, signs and verifies one
 * message, and prints every result.
 */
package com.gaoyuanzs.myZhongshan.example;

import com.valravex.SecurityUtils.RSALib;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** RSALib (native hxRSA): encrypts for the library's public key, decrypts, signs and verifies a message. */
public class RsaExample {

	@Test
	public void run() throws Exception {
		// The key file's text is trimmed so that a trailing newline is not passed to the library.
		String publicKey = new String(Files.readAllBytes(Paths.get("src/main/c/hxRSA_public_key.txt"))).trim();
		String message = System.getProperty("message", "123456");
		String cipher = RSALib.encrypt(publicKey, message);
		System.out.println("encrypt: " + cipher);
		System.out.println("decrypt: " + RSALib.decrypt(cipher));
		String signature = RSALib.sign(message);
		System.out.println("sign:    " + signature);
		System.out.println("verify:  " + RSALib.verify(publicKey, message, signature));
	}
}

/*
 * Checks the native RSALib against the JDK's own RSA. The public key file is read as Base64 text
 * and turned into a JDK PublicKey, which encrypts for RSALib.decrypt and verifies what RSALib.sign
 * returns, so both sides must agree on PKCS#1 v1.5 padding and SHA-256 signatures.
 */
package com.valravex.SecurityUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

/** The native library hxRSA, plain JUnit (a Robolectric sandbox would load the library a second time). */
public class RSALibTest {
	static String publicKey() throws Exception {
		// The path is relative to the working directory, so the tests must run from the module
		// root; trim drops a trailing newline, which the basic Base64 decoder would reject.
		return new String(Files.readAllBytes(Paths.get("src/main/c/hxRSA_public_key.txt"))).trim();
	}

	static PublicKey jdkKey() throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey())));
	}

	@Test
	public void encryptThenDecryptGivesTheMessageBack() throws Exception {
		String cipher = RSALib.encrypt(publicKey(), "123456");
		// 128 bytes make 42 full groups of 3 plus 2 left over, padded to 43 groups of 4
		// characters, which is 172.
		assertEquals(172, cipher.length()); // 128 bytes of a 1024-bit key, in Base64
		assertNotEquals(cipher, RSALib.encrypt(publicKey(), "123456")); // PKCS#1 v1.5 pads at random
		assertEquals("123456", RSALib.decrypt(cipher));
		Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		jdk.init(Cipher.ENCRYPT_MODE, jdkKey());
		assertEquals("密码123", RSALib.decrypt(Base64.getEncoder().encodeToString(jdk.doFinal("密码123".getBytes("UTF-8")))));
	}

	@Test
	public void aSignatureVerifiesOnlyForItsMessage() throws Exception {
		String signature = RSALib.sign("content");
		assertTrue(RSALib.verify(publicKey(), "content", signature));
		Signature jdk = Signature.getInstance("SHA256withRSA");
		jdk.initVerify(jdkKey());
		jdk.update("content".getBytes("UTF-8"));
		assertTrue(jdk.verify(Base64.getDecoder().decode(signature)));
		assertFalse(RSALib.verify(publicKey(), "contents", signature));
		// The character is replaced with A, or with B when it already is A, so the signature
		// always changes.
		char c = signature.charAt(10);
		assertFalse(RSALib.verify(publicKey(), "content", signature.substring(0, 10) + (c == 'A' ? 'B' : 'A') + signature.substring(11)));
	}
}

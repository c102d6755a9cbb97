package com.pelvomex.dwl.comm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cipher text of a Logink platform password.
 */
public class Encryption {

	/**
	 * Cipher text ("密文密码") of a transport-system password for the account senderCode.
	 * <p>
	 * This is our own derivation, not the Logink platform's algorithm (which is not known here):
	 * the upper-case hex MD5 of the UTF-8 bytes of password followed by senderCode. It is
	 * deterministic, so the same account always yields the same token id; a null input counts as
	 * empty text.
	 */
	public static String getEncryptPassword(String password, String senderCode) {
		String plain = (password == null ? "" : password) + (senderCode == null ? "" : senderCode);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform must provide MD5
			throw new IllegalStateException(e);
		}
	}
}

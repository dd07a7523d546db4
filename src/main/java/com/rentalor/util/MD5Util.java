/*
 * Computes MD5 digests of text or of a file's bytes and renders them as 32 lower-case hex digits.
 * Both paths take a fresh digest from newDigest and finish in toHex, so no digest object is shared
 * between calls. md5 is static, while the file variant goes through the shared instance from
 * getInstance.
 */
package com.rentalor.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util {

	private static final MD5Util INSTANCE = new MD5Util();

	public static MD5Util getInstance() {
		return INSTANCE;
	}

	public static String md5(String text) {
		MessageDigest digest = newDigest();
		// The text is hashed as UTF-8, and a null text becomes the four characters "null" through
		// String.valueOf.
		digest.update(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return toHex(digest.digest());
	}

	/** The MD5 of a file's content, or null when it cannot be read. */
	public String getFileMD5String(String path) {
		MessageDigest digest = newDigest();
		// Try-with-resources closes the stream on success and on failure; a missing or unreadable
		// file gives null instead of throwing.
		try (InputStream in = new FileInputStream(path)) {
			// Reading in 8 KB chunks hashes large files without loading them whole.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			return toHex(digest.digest());
		} catch (IOException e) {
			return null;
		}
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Turns the checked exception into an unchecked one, since MD5 is a required algorithm
			// on Java platforms.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Each byte gives two digits, high nibble first, and the masks drop the sign bits:
			// byte 0xAB, which is negative in Java, gives 10 then 11 and is written "ab".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}

/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the digest as hex.
 */
package com.yf.qinkeshinoticer.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EcsEncryptor {

	/**
	 * 32 位小写十六进制的 MD5
	 */
	public static String md5_32bytes(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking maps each signed byte to 0..255, e.g. -1 becomes 255 and prints "ff";
				// %02 pads 10 to "0a", so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A missing MD5 provider surfaces as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}
}

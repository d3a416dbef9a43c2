/*
 * Builds an MD5 digest over a string's UTF-8 bytes, or over a file read in 8 KB chunks. It then
 * turns the 16 digest bytes into two hex digits each.
 */
package com.veldalin.clock.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public class Md5Util {

	public static String md5(String text) {
		MessageDigest digest = newDigest();
		try {
			digest.update(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always present on the Java platform, so this case, like a missing MD5 in
			// newDigest, becomes an unchecked error.
			throw new IllegalStateException(e);
		}
		return toHex(digest.digest());
	}

	/** Digest of a file's bytes; "" when it cannot be read. */
	public static String md5File(File file) {
		MessageDigest digest = newDigest();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			return toHex(digest.digest());
		} catch (IOException e) {
			e.printStackTrace();
			// A read error gives "" rather than an exception, so callers must treat an empty
			// result as no digest.
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff makes negative bytes print as 80 to ff rather than a sign-extended
			// value, and %02x pads 5 to 05.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

/*
 * Encrypts text in the layout of PHP authcode. It derives keys from the md5 of key, prefixes a
 * ten-zero expiry and a 16-hex-digit checksum, runs an RC4-style stream cipher, and returns a
 * 4-character random key followed by unpadded Base64.
 */
package net.taltaria.lottery.utils.http;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * PHP 站点 authcode 的加密：随机 4 位密钥，不过期，带 md5 校验，RC4 式加密后 base64
 */
public class Authcode {
	private static final int CKEY_LENGTH = 4;

	public static String Encode(String source, String key) {
		try {
			String md5Key = md5(key);
			// keya and keyb are md5 of the two 16-character halves of the 32-hex md5 of key.
			String keya = md5(md5Key.substring(0, 16));
			String keyb = md5(md5Key.substring(16, 32));
			// keyc is the last 4 hex digits of md5 of the nanosecond clock, so the same input
			// gives different output on each call.
			String keyc = md5("" + System.nanoTime()).substring(32 - CKEY_LENGTH);
			// The cipher key is 64 ASCII bytes: keya followed by md5 of keya plus keyc.
			byte[] cryptkey = (keya + md5(keya + keyc)).getBytes("UTF-8");
			// 10 位过期时间（0 为不过期）+ 16 位校验 + 原文
			byte[] data = ("0000000000" + md5(source + keyb).substring(0, 16) + source).getBytes("UTF-8");

			// Key scheduling starts from the identity table and swaps entries driven by the key
			// bytes. Those bytes are hex digits, so they are positive and j stays between 0 and
			// 255.
			int[] box = new int[256];
			for (int i = 0; i < 256; i++) {
				box[i] = i;
			}
			for (int i = 0, j = 0; i < 256; i++) {
				j = (j + box[i] + cryptkey[i % cryptkey.length]) % 256;
				int tmp = box[i];
				box[i] = box[j];
				box[j] = tmp;
			}
			byte[] result = new byte[data.length];
			// Each data byte is XORed with the next keystream byte, produced by the usual RC4
			// swap.
			for (int i = 0, a = 0, j = 0; i < data.length; i++) {
				a = (a + 1) % 256;
				j = (j + box[a]) % 256;
				int tmp = box[a];
				box[a] = box[j];
				box[j] = tmp;
				result[i] = (byte) (data[i] ^ box[(box[a] + box[j]) % 256]);
			}
			// The = padding is removed, and keyc goes in front because the receiver needs it to
			// rebuild the cipher key.
			return keyc + Base64.encodeToString(result, Base64.NO_WRAP).replace("=", "");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Gives the lowercase 32-hex md5 of the UTF-8 text; b & 0xff makes negative bytes print as two
	 * digits.
	 */
	private static String md5(String text) throws UnsupportedEncodingException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

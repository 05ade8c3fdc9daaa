/*
 * Encrypts strings with AES in CBC mode and carries them as uppercase hex. encrypt zero-pads the
 * bytes to whole 16-byte blocks, encrypts them under a random 16-character IV and puts that IV in
 * front of the ciphertext before hex encoding. decrypt reverses this: it hex-decodes, splits off
 * the first 16 bytes as the IV and decrypts the rest, so it expects exactly the layout that
 * encrypt produces. Both take the key string's bytes as the AES key, so the key must encode to 16,
 * 24 or 32 bytes or cipher initialisation throws.
 */
package com.brivetro.teacher.Utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	/**
	 * Writes the high nibble and then the low nibble; masking with 0x0f keeps negative bytes in
	 * range, so (byte)0xA5 becomes "A5".
	 */
	private static void appendHexByte(StringBuffer buf, byte b) {
		buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append(
				"0123456789ABCDEF".charAt(b & 0x0f));
	}

	public static String decrypt(String key, String data) throws Exception {
		return new String(decryptBytes(key.getBytes(), hexToBytes(data)));
	}

	// The first 16 bytes of the input are the IV
	private static byte[] decryptBytes(byte[] rawKey, byte[] encrypted)
			throws Exception {
		// Input shorter than 16 bytes makes this length negative and throws; the bytes after the
		// IV must also be a whole number of 16-byte blocks, or doFinal rejects them under
		// NoPadding.
		byte[] rawData = new byte[encrypted.length - 16];
		byte[] iv = new byte[16];
		System.arraycopy(encrypted, 0, iv, 0, iv.length);
		System.arraycopy(encrypted, 16, rawData, 0, rawData.length);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		// With NoPadding, any zero bytes added by encryptBytes stay in
		// the result.
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		return cipher.doFinal(rawData);
	}

	public static String encrypt(String key, String data) throws Exception {
		return bytesToHex(encryptBytes(key.getBytes(), data.getBytes()));
	}

	// Zero-pads the data to the block size and prepends the random IV
	private static byte[] encryptBytes(byte[] rawKey, byte[] data)
			throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		int bs = cipher.getBlockSize();
		int ds = data.length;
		String ivstring = randomString(16);
		// Rounds the length up to the next multiple of the block size: 20 bytes become 20 + (16 -
		// 4) = 32, while 32 stays 32 and empty data stays 0.
		if (ds % bs != 0)
			ds += bs - ds % bs;
		// A new array is zero-filled, so every byte past data.length is padding.
		byte[] pdata = new byte[ds];
		System.arraycopy(data, 0, pdata, 0, data.length);
		SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(ivstring.getBytes()));
		byte[] encrypted = cipher.doFinal(pdata);
		// The 16 letters and digits of the IV encode to 16 bytes, so the result is 16 IV bytes
		// followed by the ciphertext.
		byte[] rst = new byte[encrypted.length + ivstring.length()];
		byte[] iv = ivstring.getBytes();
		System.arraycopy(iv, 0, rst, 0, iv.length);
		System.arraycopy(encrypted, 0, rst, iv.length, encrypted.length);
		return rst;
	}

	/**
	 * SecureRandom draws each of the length characters from the 62 letters and digits.
	 */
	private static String randomString(int length) {
		String model = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		StringBuilder sb = new StringBuilder(length);
		SecureRandom rd = new SecureRandom();
		for (int i = 0; i < length; i++) {
			sb.append(model.charAt(rd.nextInt(model.length())));
		}
		return sb.toString();
	}

	/**
	 * Reads two hex digits per byte, so an odd trailing character is ignored and a non-hex pair
	 * throws NumberFormatException; the byte cast wraps, so "FF" becomes -1.
	 */
	public static byte[] hexToBytes(String hexString) {
		int length = hexString.length() / 2;

		byte[] bArray = new byte[length];

		for (int i = 0; i < length; i++) {
			String substring = hexString.substring(2 * i, 2 * i + 2);

			bArray[i] = (byte) (Integer.valueOf(substring, 16))
					.intValue();
		}
		return bArray;
	}

	/**
	 * Returns an empty string for null; otherwise each byte becomes two uppercase digits.
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			appendHexByte(buf, bytes[i]);
		}
		return buf.toString();
	}
}

package com.minobex.blepenlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * SHA-256 and the 3DES keys and random numbers of the pen's password commands.
 */
public class SHA256Util {

    /**
     * Hex of SHA-256 over the UTF-8 bytes of text.
     */
    public static String getSHA256StrJava(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return HexUtil.formatHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The 24-byte 3DES key (hex) of a password on a pen: the first 24 bytes of
     * SHA-256(password + pen sync number).
     */
    public static String getTDESKey(String password, String syncNum) {
        return getSHA256StrJava(password + syncNum).substring(0, 48);
    }

    /**
     * The key of a pen with no password set.
     */
    public static String getDefaultTDESKey() {
        return getTDESKey("", "");
    }

    /**
     * hexData encrypted with the default key, as hex.
     */
    public static String getTDESData(String hexData) {
        byte[] key = HexUtil.hexStringToBytes(getDefaultTDESKey());
        return HexUtil.formatHexString(DESedeCoder.encrypt(HexUtil.hexStringToBytes(hexData), key));
    }

    /**
     * 32 random bits, one a byte (0 or 1), exactly 16 of them set: they pick 16 of the 32
     * SHA-256 bytes for a reset key.
     */
    public static byte[] randomBinary() {
        byte[] bits = new byte[32];
        SecureRandom random = new SecureRandom();
        for (int set = 0; set < 16; ) {
            int i = random.nextInt(32);
            if (bits[i] == 0) {
                bits[i] = 1;
                set++;
            }
        }
        return bits;
    }

    /**
     * Packs the 32 bits into 4 bytes, first bit highest.
     */
    public static byte[] randomBinaryToHex(byte[] bits) {
        byte[] out = new byte[bits.length / 8];
        for (int i = 0; i < bits.length; i++) {
            out[i / 8] |= (byte) (bits[i] << (7 - i % 8));
        }
        return out;
    }
}

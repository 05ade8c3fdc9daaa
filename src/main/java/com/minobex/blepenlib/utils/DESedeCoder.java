package com.minobex.blepenlib.utils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (ECB) on whole 8-byte blocks, as the pen's password commands carry them; a 24-byte
 * key. Data that is not a whole number of blocks is filled up with zero bytes.
 */
public class DESedeCoder {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    /**
     * With the default key (SHA256Util.getDefaultTDESKey).
     */
    public static byte[] decrypt(byte[] data) {
        return decrypt(data, HexUtil.hexStringToBytes(SHA256Util.getDefaultTDESKey()));
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DESede"));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

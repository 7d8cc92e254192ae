/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and IV fixed in this class, and
 * carries the ciphertext as Base64 text. FileUtils stores and reads its files through this pair.
 * Failures are logged and reported as a null return rather than thrown. Two helpers convert
 * between byte arrays and hex strings.
 */
package com.dalrira.speedmaster.util;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.encoders.Base64;

public class AESCBCUtil {
    static final String iv = "1234567890123456";
    static final String key = "REPLACE_WITH_32_BYTE_AES_KEY_000";

    /**
     * Plaintext bytes come from the platform default charset, and decrypt rebuilds the string the
     * same way, so a round trip on one device returns the original input.
     */
    public static String encrypt(String plainText) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encoded = Base64.encode(cipher.doFinal(plainText.getBytes()));
            return new String(encoded);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String cipherText) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // Invalid Base64, a different key or bad padding all end in the catch and return null.
            byte[] decrypted = cipher.doFinal(Base64.decode(cipherText));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Spaces anywhere are removed and letters are uppercased, then each pair of characters is read
     * as one byte. For example, "0a ff" becomes "0AFF" and then bytes 10 and -1. An odd trailing
     * character is dropped by the integer division, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexStr2Bytes(String hexStr) {
        String str = hexStr.trim().replace(" ", "").toUpperCase(Locale.US);
        int byteLen = str.length() / 2;
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            int i2 = i * 2;
            ret[i] = (byte) (Integer.decode("0x" + str.substring(i2, i2 + 1) + str.substring(i2 + 1, i2 + 2)).intValue() & 255);
        }
        return ret;
    }

    /**
     * Each byte is masked to 0–255 and written as two lowercase hex digits, with a leading 0 added
     * to single digits. For example, {10, -1} gives "0aff".
     */
    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            String stmp2 = Integer.toHexString(b[n] & 255);
            stmp = stmp2.length() == 1 ? stmp + "0" + stmp2 : stmp + stmp2;
        }
        return stmp;
    }
}

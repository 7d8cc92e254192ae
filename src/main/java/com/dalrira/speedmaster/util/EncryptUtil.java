/*
 * Encrypts and decrypts byte arrays with AES in ECB mode, using a caller-supplied key string that
 * createKey fits to 32 characters before use. Both directions log any failure and return null. The
 * string overload of encrypt only converts the message to UTF-8 and then delegates to the byte
 * overload.
 */
package com.dalrira.speedmaster.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static final String CipherMode = "AES/ECB/PKCS5Padding";

    // Pads the key with '0' or truncates it to exactly 32 characters.
    private static SecretKeySpec createKey(String keyStr) {
        // A null key is treated as empty. Length is counted in characters before UTF-8 encoding,
        // so only an ASCII key is sure to yield exactly 32 bytes. For example, "abc" becomes "abc"
        // followed by 29 '0' characters.
        String source = keyStr == null ? "" : keyStr;
        StringBuffer buffer = new StringBuffer(32);
        buffer.append(source);
        while (buffer.length() < 32) {
            buffer.append("0");
        }
        if (buffer.length() > 32) {
            buffer.setLength(32);
        }
        byte[] keyBytes = buffer.toString().getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static byte[] encrypt(byte[] content, String keyStr) {
        try {
            SecretKeySpec key = createKey(keyStr);
            System.out.println(key);
            // ECB takes no IV, so encrypt and decrypt only need the same key string to agree.
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(String msg, String keyStr) {
        // A null msg makes getBytes throw. The catch leaves msgByte null and still passes it on,
        // so the byte overload reports the failure by returning null.
        byte[] msgByte = null;
        try {
            msgByte = msg.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt(msgByte, keyStr);
    }

    public static byte[] decrypt(byte[] content, String keyStr) {
        try {
            SecretKeySpec key = createKey(keyStr);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A different key or altered data normally fails the PKCS5 padding check and returns
            // null.
            return cipher.doFinal(content);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty array for null or single-character input. Otherwise each two-character pair
     * is parsed in base 16, so "0AFF" gives 10 and -1; an odd trailing character is ignored.
     */
    private static byte[] hex2byte(String hex) {
        if (hex == null || hex.length() < 2) {
            return new byte[0];
        }
        String hex2 = hex.toLowerCase();
        int L = hex2.length() / 2;
        byte[] result = new byte[L];
        for (int i = 0; i < L; i++) {
            result[i] = (byte) (Integer.parseInt(hex2.substring(i * 2, (i * 2) + 2), 16) & 255);
        }
        return result;
    }
}

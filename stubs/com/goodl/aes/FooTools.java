// Stand-in for com.goodl.aes.FooTools (the API protocol's body cipher, not served): AES/CBC with a
// fixed protocol key; ey() puts a fresh random 16-byte IV in front of the cipher text, dy() reads it back.
package com.goodl.aes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FooTools {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("speedmaster-api1".getBytes(StandardCharsets.UTF_8), "AES");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] ey(byte[] plain) {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        byte[] body = run(Cipher.ENCRYPT_MODE, iv, plain, 0);
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] dy(byte[] data) {
        if (data.length < 16) throw new IllegalArgumentException("too short for FooTools data");
        return run(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16), data, 16);
    }

    private static byte[] run(int mode, byte[] iv, byte[] data, int offset) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, KEY, new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

/*
 * Reads and writes app-private files whose contents are AES-encrypted Base64 text, using
 * AESCBCUtil in both directions. A further helper creates an empty file at a given path. The read
 * and write methods log errors instead of throwing them.
 */
package com.dalrira.speedmaster.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class FileUtils {
    public static void writeFileData(Context context, String fileName, String message) {
        try {
            // MODE_PRIVATE replaces any existing content and keeps the file in the app's own files
            // directory.
            FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // requireNonNull turns a failed encryption, which encrypt reports as null, into a
            // NullPointerException that the catch logs.
            byte[] bytes = Objects.requireNonNull(AESCBCUtil.encrypt(message)).getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFileData(Context context, String fileName) {
        String res;
        try {
            FileInputStream fin = context.openFileInput(fileName);
            // The whole file is read in a single call into a buffer sized by available().
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            // The result is null when decryption fails, and empty only when the file cannot be
            // opened or read.
            res = AESCBCUtil.decrypt(new String(buffer, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            res = "";
        }
        return res;
    }

    public static void CreateFile(String path) throws IOException {
        File file = new File(path);
        // Does nothing if the path already exists. createNewFile throws IOException when the
        // parent directory is missing.
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}

/*
 * Produces lowercase hexadecimal MD5 digests, each 32 characters long, of a string, a file on
 * disk, or a file inside the app's assets.
 */
package com.neusoft.qdriveauto.upgrade.update;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {

    /**
     * md5 algorithm used for encrypting the given string
     */
    public static String getMD5EncryptedString(String encTarget) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
        // that charset.
        byte[] targetBytes = encTarget.getBytes();
        mdEnc.update(targetBytes, 0, targetBytes.length);
        // Signum 1 keeps the value positive, but toString(16) drops leading zero digits. For
        // example, a digest starting with byte 0x0a prints as 31 characters starting "a", which
        // the loop below pads back to 32.
        String md5 = new BigInteger(1, mdEnc.digest()).toString(16);

        while (md5.length() < 32) {
            md5 = "0" + md5;
        }

        return md5;
    }


    public static String getMD5EncryptedFile(String filePath) throws Exception {
        InputStream fis;
        fis = new FileInputStream(filePath);
        byte[] buffer = new byte[1024 * 8];
        int numRead = 0;
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        // Reads in 8 KB chunks so the whole file is never held in memory.
        while ((numRead = fis.read(buffer)) > 0) {
            messagedigest.update(buffer, 0, numRead);
        }
        fis.close();
        byte[] b = messagedigest.digest();

        String recordedHash = "";
        for (byte hexDigit : b) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair: byte
            // 0x0a gives 266, then "10a", then "0a".
            recordedHash += Integer.toString((hexDigit & 0xff) + 0x100, 16).substring(1);
        }
        return recordedHash;
    }

    public static String getMD5EncryptedFile(Context context, String filePath) throws Exception {
        InputStream fis;
        fis = context.getResources().getAssets().open(filePath);
        byte[] buffer = new byte[1024 * 8];
        int numRead = 0;
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        while ((numRead = fis.read(buffer)) > 0) {
            messagedigest.update(buffer, 0, numRead);
        }
        fis.close();
        byte[] b = messagedigest.digest();

        String recordedHash = "";
        for (byte hexDigit : b) {
            recordedHash += Integer.toString((hexDigit & 0xff) + 0x100, 16).substring(1);
        }
        return recordedHash;
    }


}

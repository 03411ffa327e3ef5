/*
 * Computes MD5 digests as 32-character lowercase hex strings, taken from a string's bytes, a file
 * on disk, or an asset. The two stream variants read in 1024-byte chunks into the digest and close
 * their stream in a finally block. Any read or open error propagates to the caller.
 */
package com.neusoft.qdsdk.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5码生成器
 *
 */
public class MD5Generator {

    /**
     * 对传入的字符串进行md5加密。
     * @param md5String 需要加密的字符串。
     * @return 返回加密后的字符串。
     */
    public static String getMD5EncryptedString(String md5String) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The bytes come from the platform default charset.
        messageDigest.update(md5String.getBytes());
        // Signum 1 makes the digest read as a positive number. toString(16) drops leading zeros,
        // so a digest starting with byte 0x0a yields 31 characters, and the loop pads it back to
        // 32.
        md5String = new BigInteger(1, messageDigest.digest()).toString(16);
        while (md5String.length() < 32) {
            md5String = "0" + md5String;
        }
        return md5String;
    }

    /**
     * 对文件进行MD5校验
     * @param filePath 文件路径。
     * @return 返回文件的MD5摘要串。
     */
    public static String getMD5EncryptedFile(String filePath) throws Exception{
        InputStream fis;
        // The stream is opened before the try, so a failed open throws with nothing to close.
        fis = new FileInputStream(filePath);                    //输入文件流
        try {
        byte[] buffer = new byte[1024];                                 //文件读取缓存区域
        int numRead = 0;                                                //当前读取文件长度
        MessageDigest md = MessageDigest.getInstance("MD5");
        while ((numRead = fis.read(buffer)) != -1) {
            if (numRead > 0) {
                md.update(buffer, 0, numRead);                          //更新文件摘要信息
            }
        }
         byte b[] = md.digest();                                         //摘要结果
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 turns each byte into three hex digits from 100 to 1ff, and substring(1)
            // keeps the last two, so 0x05 becomes "105" and then "05". This way every byte gives
            // two characters.
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
        } finally {
            fis.close();
        }

    }

    /**
     * 对assets中的文件进行MD5校验
     * @param context 上下文对象。
     * @param assetPath assets目录下的文件路径
     */
    public static String getMD5EncryptedFile(Context context, String assetPath) throws Exception{
        InputStream is = null;
        is = context.getResources().getAssets().open(assetPath); //输入文件流
        try {
        byte[] buffer = new byte[1024];                                 //文件读取缓存区域
        int numRead = 0;                                                //当前读取文件长度
        MessageDigest md = MessageDigest.getInstance("MD5");
        while ((numRead = is.read(buffer)) != -1) {
            if (numRead > 0) {
                md.update(buffer, 0, numRead);                          //更新文件摘要信息
            }
        }
        byte b[] = md.digest();                                         //摘要结果
        String result = "";
        for (int i = 0; i < b.length; i++) {
            // Uses the same two-digit encoding as the path variant, so identical bytes give
            // identical strings.
            result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }

        return result;
        } finally {
            is.close();
        }
    }

}

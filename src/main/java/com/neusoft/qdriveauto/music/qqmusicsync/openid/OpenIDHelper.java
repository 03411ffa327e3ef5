package com.neusoft.qdriveauto.music.qqmusicsync.openid;

import android.util.Base64;
import android.util.Log;

import com.neusoft.qdriveauto.music.qqmusicsync.QQMusicConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for the QQ Music OpenID exchange: what this app sends is encrypted with the QQ Music public
 * key, what QQ Music answers is decrypted with this app's private key
 * (QQMusicConfig.OPENID_APP_PRIVATE_KEY), and the answer's sign over its nonce is verified with the
 * QQ Music public key. Keys are Base64 (X.509 public, PKCS#8 private); while they are placeholders
 * every call fails: null text, or false for the sign.
 */
public class OpenIDHelper {

    private static final String TAG = "OpenIDHelper";
    /** The QQ Music OpenID public key, Base64 X.509. */
    public static final String QQ_MUSIC_PUBLIC_KEY = "YOUR_QQMUSIC_OPENID_PUBLIC_KEY";
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private static final String SIGN_ALGORITHM = "SHA1withRSA";
    /** PKCS#1 v1.5 padding takes 11 bytes of each block. */
    private static final int PADDING_BYTES = 11;

    /** The text encrypted for QQ Music, Base64, or null when it can't be done. */
    public static String getEncryptString(String plain) {
        try {
            PublicKey key = publicKey(QQ_MUSIC_PUBLIC_KEY);
            byte[] out = crypt(Cipher.ENCRYPT_MODE, key, plain.getBytes(StandardCharsets.UTF_8),
                    blockBytes(key) - PADDING_BYTES);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "getEncryptString failed: " + e);
            return null;
        }
    }

    /** QQ Music's Base64 answer decrypted with this app's key, or null when it can't be done. */
    public static String decryptQQMEncryptString(String encrypted) {
        try {
            PrivateKey key = privateKey(QQMusicConfig.OPENID_APP_PRIVATE_KEY);
            byte[] out = crypt(Cipher.DECRYPT_MODE, key, Base64.decode(encrypted, Base64.DEFAULT), blockBytes(key));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decryptQQMEncryptString failed: " + e);
            return null;
        }
    }

    /** Whether sign (Base64) is QQ Music's signature of nonce. */
    public static boolean checkQMSign(String sign, String nonce) {
        if (sign == null || nonce == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(SIGN_ALGORITHM);
            verifier.initVerify(publicKey(QQ_MUSIC_PUBLIC_KEY));
            verifier.update(nonce.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "checkQMSign failed: " + e);
            return false;
        }
    }

    private static PublicKey publicKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }

    private static PrivateKey privateKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }

    private static int blockBytes(Key key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    /** RSA works on one block at a time, so longer input is taken block by block. */
    private static byte[] crypt(int mode, Key key, byte[] input, int block) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < input.length; i += block) {
            out.write(cipher.doFinal(input, i, Math.min(block, input.length - i)));
        }
        return out.toByteArray();
    }
}

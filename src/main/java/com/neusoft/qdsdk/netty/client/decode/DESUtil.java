package com.neusoft.qdsdk.netty.client.decode;

import android.util.Base64;

import com.neusoft.qdsdk.log.NetLog;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The transport's codec: each frame's JSON text goes out DES-encrypted (ECB, PKCS5 padding) with
 * the chat key, as one line of Base64 text; the server uses the same key.
 */
public class DESUtil {
    private static final String KEY = "QDChat18";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final DESUtil instance = new DESUtil();

    public static DESUtil getInstance() {
        return instance;
    }

    public String encode(String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Gives null when the text is not a frame made with this key.
     */
    public String decode(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            NetLog.e("DESUtil decode failed: " + e);
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(UTF_8))));
        return cipher;
    }
}

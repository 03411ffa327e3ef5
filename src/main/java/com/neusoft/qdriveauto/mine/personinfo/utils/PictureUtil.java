/*
 * Reads the whole file at the given path into a byte array and returns it Base64-encoded, or
 * returns null if an IOException occurs.
 */
package com.neusoft.qdriveauto.mine.personinfo.utils;

import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName: PictureUtil
 * @Description:将图片转成base64字节码
 */

public class PictureUtil {
    public static String GetImageStr(String path)
    {  
        byte[] data = null;  
        try {  
            InputStream in = new FileInputStream(path);
            // The buffer size comes from available().
            data = new byte[in.available()];
            in.read(data);
            in.close();  
        } catch (IOException e){
            e.printStackTrace();
            return null;
        }
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(data);
    }
}

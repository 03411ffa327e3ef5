// Stand-in for the Ximalaya open SDK's BASE64Encoder: Base64 text of bytes, lines of 76 characters.
package com.ximalaya.ting.android.opensdk.httputil.util;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}

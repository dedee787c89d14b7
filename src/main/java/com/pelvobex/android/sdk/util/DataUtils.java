/*
 * Converts strings to and from a prefixed wire form. formatPayload puts "0" in front of the
 * Encryptor.encrypt output, and parseJsonAfterPrefix cuts off a prefix, passes the rest through
 * Encryptor.decrypt and parses the result as a JSON object.
 */
package com.pelvobex.android.sdk.util;

import org.json.JSONObject;

public final class DataUtils {
    public static String formatPayload ( final String data ) {
        String rVal = null;

        if ( CheckUtil.isNotEmpty(data) ) {
            // The middle "%s" gets an empty string, so the result is just "0" followed by the
            // transformed data. Empty or null input returns null.
            rVal = String.format("%s%s%s", "0", "", Encryptor.encrypt( data ));
        }

        return rVal;
    }

    /**
     * 根据前缀解析json数据
     * @param prefix       前缀
     * @param prefix_len   前缀值长度
     * @param data         待解析的数据
     * @return             返回json实例
     */
    public static JSONObject parseJsonAfterPrefix( final String prefix, final int prefix_len, final String data ) {
        JSONObject rVal = null;

        String jdata = null;
        if ( CheckUtil.isNotEmpty(data) && prefix_len >= 0 && data.length() > prefix_len ) {
            if ( CheckUtil.isNotEmpty(prefix) ) {
                // The cut point is prefix_len + prefix.length(). For example, prefix "ab" with
                // prefix_len 1 on "abXpayload" skips 3 characters and decrypts "payload".
                if ( data.startsWith(prefix) && data.length() >= prefix_len + prefix.length() ) {
                    jdata = Encryptor.decrypt( data.substring(prefix_len + prefix.length()) );
                }
            } else {
                jdata = Encryptor.decrypt( data.substring(prefix_len) );
            }
        }

        if ( CheckUtil.isNotEmpty(jdata) ) {
            try {
                rVal = new JSONObject( jdata );
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
        
        return rVal;
    }


}

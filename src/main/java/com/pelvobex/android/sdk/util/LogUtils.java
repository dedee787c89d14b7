package com.pelvobex.android.sdk.util;

import android.util.Log;

import com.pelvobex.android.sdk.account.AccountManager;

/**
 * Wraps android.util.Log so that messages are written only while AccountManager reports debug
 * enabled. The flag is checked on every call, so toggling it takes effect at once.
 */
public final class LogUtils {

    // 打印调试信息
    public static void debug ( String tag, String msg ) {
        if ( AccountManager.getInstance().isDebugEnabled() )
            Log.d( tag, msg );
    }

    // 打印一般信息
    public static void info ( String tag, String msg ) {
        if ( AccountManager.getInstance().isDebugEnabled() )
            Log.i( tag, msg );
    }

    // 打印错误信息
    public static void error ( String tag, String msg ) {
        if ( AccountManager.getInstance().isDebugEnabled() )
            Log.e( tag, msg );
    }

}

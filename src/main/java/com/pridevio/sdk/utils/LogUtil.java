/*
 * Sends the SDK's log lines to Logcat under one tag, and drops info lines unless init found the
 * app debuggable.
 */
package com.pridevio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class LogUtil {

    private static final String TAG = "XJSDK";
    /**
     * Starts true, so info lines are written until init is called.
     */
    private static boolean debug = true;

    /**
     * Info lines are written only for a debuggable app; errors always.
     */
    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}

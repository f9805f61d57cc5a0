/*
 * Static wrappers over android.util.Log. Most calls log under the fixed YJSDK tag, while the
 * two-argument i lets the caller choose a tag.
 */
package com.fenmevel.core.common;

/**
 * SDK log under one tag.
 */
public class Log {

    private static final String TAG = "YJSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }
}

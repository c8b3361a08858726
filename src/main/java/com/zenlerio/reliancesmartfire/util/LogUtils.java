/*
 * Wrappers over android.util.Log that write only when BuildConfig.LOG_DEBUG is true; test and
 * testAPI log at debug level, and testAPI prefixes the tag with "API ".
 */
package com.zenlerio.reliancesmartfire.util;

import android.util.Log;

import com.zenlerio.reliancesmartfire.BuildConfig;

/**
 * Logging that only speaks in debug builds.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (BuildConfig.LOG_DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void test(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void testAPI(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) Log.d("API " + tag, String.valueOf(msg));
    }
}

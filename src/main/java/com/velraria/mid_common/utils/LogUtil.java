/*
 * Passes debug and error messages to android.util.Log under the tag "Jao88", but only while
 * isLogDebug is true; it starts false.
 */
package com.velraria.mid_common.utils;

import android.util.Log;

public class LogUtil {
    private final static String TAG = "Jao88";
    public static boolean isLogDebug = false;

    public static void d(String string) {

        if(isLogDebug) {
            Log.d(TAG, string);
        }
    }
    public static void e(String string) {

        if(isLogDebug) {
            Log.e(TAG, string);
        }

    }
}

/*
 * Routes debug messages to Android's info log under one fixed tag, with the caller's tag and
 * message after it; video and inter add their own prefixes, and setting isDebug false silences
 * everything.
 */
package com.talvavia.libad.util;

import android.util.Log;

public class ADLogUtil {

    private static final String TAG = "talvavia_ad";

    public static boolean isDebug = true;

    public static void i(String tag, String msg){
        if(isDebug) {
            Log.i(TAG, TAG + "------->" + tag + "----->" + msg);
        }
    }

    public static void video(String tag, String msg){
        i("videoAD" + "--------------------->" + tag + "--------------", msg);
    }

    public static void inter(String tag, String msg){
        i("tableAD" + "-------------->" + tag + "--------------", msg);
    }
}

/*
 * Writes info-level logs under one fixed tag, with the caller's tag folded into the message.
 */
package com.talvavia.snakevsblock.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "snakevsblock";

    public static void i(String tag, String msg) {
        Log.i(TAG, TAG + "------->" + tag + "----->" + msg);
    }
}

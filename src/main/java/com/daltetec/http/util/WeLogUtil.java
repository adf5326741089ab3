/*
 * Wraps android.util.Log so that info and error lines go out under one shared tag, prefixed with
 * an arrow and the given class name, and only while Config.log_open is set.
 */
package com.daltetec.http.util;

import android.util.Log;

import com.daltetec.http.constant.Config;
import com.daltetec.http.constant.Constant;

/**
 * 日志管理
 */
public class WeLogUtil {
    public static void i(String class_name, String msg) {
        // The flag is read on every call, so changing it takes effect for the next message.
        if (Config.log_open) {
            Log.i(Constant.TAG, "------->" + class_name + " " + msg);
        }
    }

    public static void e(String class_name, String msg) {
        if (Config.log_open) {
            Log.e(Constant.TAG, "------->" + class_name + " " + msg);
        }
    }
}

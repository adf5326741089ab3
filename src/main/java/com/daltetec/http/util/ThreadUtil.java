/*
 * Gives two static dispatch points: runOnUiThread posts to a Handler bound to the main Looper, and
 * runOnChildThread submits to one shared pool.
 */
package com.daltetec.http.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most two child tasks run at once; further submissions wait in the pool's queue.
     */
    private static ExecutorService pool = Executors.newFixedThreadPool(2);

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnChildThread(Runnable runnable) {
        pool.submit(runnable);
    }

}

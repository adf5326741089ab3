package com.daltetec.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the paused main looper, 50 ms of its clock at a time, until the condition holds.
 */
public class Await {
    public static void until(Callable<Boolean> condition) throws Exception {
        // A wall-clock limit of 15 s, apart from the looper's paused clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets background threads run between looper steps.
            Thread.sleep(10);
        }
    }
}

/*
 * Checks that the activity named by the package's launch intent writes the global Config on setup:
 * a 10 second timeout, no retries, no cache, and a cache path of "http/" under the app's files
 * dir.
 */
package com.daltetec.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltetec.http.constant.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherActivitySetsTheGlobalConfig() {
        // These values differ from the expected ones, so each later assert shows that setup wrote
        // the field.
        Config.time_out_seconds = 99;
        Config.retry_count = 5;
        Config.use_cache = true;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertEquals(10, Config.time_out_seconds);
        assertEquals(0, Config.retry_count);
        assertFalse(Config.use_cache);
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/http/", Config.cache_path);
    }
}

/*
 * Checks ScreenUtil on a 360 by 640 dp screen at xhdpi, where one dp is two pixels, so a portrait
 * activity measures 720 by 1280 px.
 */
package com.talvavia.libad.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.daltetec.http.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class ScreenUtilTest {

    @Test
    public void widthAndHeightFollowTheOrientation() {
        Activity portrait = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(720, ScreenUtil.getScreenWidth(portrait));
        assertEquals(1280, ScreenUtil.getScreenHeight(portrait));

        // Switching to landscape swaps the axes, so a new activity reports 1280 by 720.
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1280, ScreenUtil.getScreenWidth(landscape));
        assertEquals(720, ScreenUtil.getScreenHeight(landscape));
    }

    @Test
    public void convertsDpAndPxRounded() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 10.3 dp times 2 is 20.6 px, rounded to 21; 25 px divided by 2 is 12.5 dp, rounded to 13.
        assertEquals(21, ScreenUtil.dip2px(activity, 10.3f));
        assertEquals(13, ScreenUtil.px2dp(activity, 25));
    }

    @Test
    public void hidesTheSystemBars() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenUtil.hideBottomUIMenu(activity);
        // Only these three flag bits are compared, since other visibility bits may be set as well.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }
}

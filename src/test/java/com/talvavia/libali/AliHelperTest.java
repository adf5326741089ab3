/*
 * Checks that AliHelper.init logs "onInitSucc" as the second entry under its debug tag and leaves
 * the activity running, and that an exit event fired through the SDK's default instance then
 * finishes the activity.
 */
package com.talvavia.libali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltetec.http.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.UCGameSdk;

@RunWith(RobolectricTestRunner.class)
public class AliHelperTest {

    @Test
    public void initLogsSuccessAndExitFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();
        AliHelper.init(activity);
        // Index 1 is the second entry under this tag after ShadowLog.clear().
        assertEquals("onInitSucc", ShadowLog.getLogsForTag("talvavia debug:").get(1).msg);
        assertFalse(activity.isFinishing());

        UCGameSdk.defaultSdk().fireEvent(15, "exit");
        assertTrue(activity.isFinishing());
    }
}

/*
 * Starts a local game server and points game.server at it, launches MainActivity through the
 * launcher intent, then runs the Ali SDK init, registers one graded table ad and tries to show it.
 * It then starts a payment with the purchase JSON and waits until Unity has received a message
 * before stopping the server.
 */
package com.talvavia.snakevsblock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltetec.http.Await;
import com.daltetec.http.MainActivity;
import com.talvavia.libad.ADHelper;
import com.talvavia.libad.entity.ADConfig;
import com.talvavia.libad.entity.ADType;
import com.talvavia.libad.entity.BaseConfig;
import com.talvavia.libad.entity.KeyValueParam;
import com.talvavia.libali.AliHelper;
import com.talvavia.libali.NgaTableAd;
import com.talvavia.snakevsblock.pay.PayHelper;
import com.talvavia.snakevsblock.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The start: launches the app as its launcher does, then makes the calls that the game's Unity
 * scripts make, with the purchase JSON from the system property "purchase".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // UrlConfig reads game.server into static final fields when the class first loads, so this
        // property must be set before any payment code touches UrlConfig.
        System.setProperty("game.server", GameServer.start());
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        AliHelper.init(activity);
        // The table ad's name, "nga", is what the grade list below refers to.
        ADHelper.initApp(ADConfig.newBuilder(activity.getApplication())
                .addTableAd(new NgaTableAd(BaseConfig.newBuilder(ADType.TABLE_AD, "nga_key", "nga_pos").setADName("nga"))));
        ADHelper.onCreate(activity, ADType.ALL);
        ArrayList<KeyValueParam<Integer>> grades = new ArrayList<>();
        grades.add(new KeyValueParam<>("nga", 1));
        // Grade 1 lets the nga ad take part in showTableAd.
        ADHelper.setTableConfig(grades);
        System.out.println("Table ad shown: " + ADHelper.showTableAd(activity));

        // Without the purchase property an empty string is passed as the purchase JSON.
        PayHelper.doPay(activity, System.getProperty("purchase", ""));
        Await.until(() -> !UnityPlayer.messages.isEmpty());
        // Index 2 is the third element of the first message Unity received.
        System.out.println("Unity received: " + UnityPlayer.messages.get(0)[2]);
        GameServer.stop();
    }
}

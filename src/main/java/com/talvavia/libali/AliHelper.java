/*
 * Starts the UC game SDK for an activity in portrait mode and registers an event receiver whose
 * handlers log events 1 and 2 and finish the stored activity on event 15.
 */
package com.talvavia.libali;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

public class AliHelper {
    private static Activity aliActivity;
    public static void init(Activity activity){
        Log.d("talvavia debug:", "init");
        // The activity is stored so the event 15 handler can finish it, which means init must run
        // before that event arrives.
        aliActivity = activity;
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiverAli);

        try {
            GameParamInfo gameParamInfo = new GameParamInfo();
            // UC game id (placeholder)
            gameParamInfo.setGameId(0);
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);

        } catch (Exception e) {
            Log.d("talvavia debug:","error", e);
        }
    }

    private static SDKEventReceiver receiverAli = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc(){
            Log.d("talvavia debug:","onInitSucc");
        }

        @Subscribe(event = 2)
        private void onInitFail(String desc){
            Log.d("talvavia debug:","onInitFail" + desc);
        }

        @Subscribe(event = 15)
        private void onExit(String desc){
            //finish
            aliActivity.finish();
        }
    };
}

/*
 * Bridges a purchase request from Unity into the native pay flow and reports the outcome back to
 * Unity. doPay parses a JSON string holding user_info and good_info objects, hands them to
 * PayApi.doPay, and turns each success, failure or parse error into a JSON reply of code, msg and
 * optional data. Every reply goes to the PurchaseManager object's PurchaseCallFromAndroid method
 * through UnityPlayer.UnitySendMessage, so Unity sees one message shape for all outcomes.
 */
package com.talvavia.snakevsblock.pay;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;
import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.snakevsblock.entity.GoodsInfo;
import com.talvavia.snakevsblock.entity.PayResultInfo;
import com.talvavia.snakevsblock.entity.UserInfo;
import com.talvavia.snakevsblock.pay.api.PayApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
    /**
     * Any exception thrown while parsing, or synchronously from PayApi.doPay, is caught below and
     * reported to Unity as code 3.
     */
    public static void doPay(final Context context, String jsonParams) {
        try {
            JsonObject jsonObject = new JsonParser().parse(jsonParams).getAsJsonObject();
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(jsonObject.getAsJsonObject("user_info"), UserInfo.class);
            GoodsInfo goodsInfo = gson.fromJson(jsonObject.getAsJsonObject("good_info"), GoodsInfo.class);

            PayApi.doPay(context, userInfo, goodsInfo, new Callback<PayResultInfo>() {
                @Override
                public void onSuccess(Result<PayResultInfo> result) {
                    // A paid result sends code 0 with the payment data under "data"; a result that
                    // is not paid sends code 1 with the server's message.
                    if (result.data.isPaySuccess()) {
                        sendUnityCall(buildJson(0, "支付成功", result.data.buildJson()));
                    } else {
                        sendUnityCall(buildJson(1, result.message));
                    }
                }

                @Override
                public void onFail(ErrorInfo error) {
                    String json = buildJson(1, error.msg);
                    // Error code 1001 maps to reply code 2 and every other error to 1, e.g.
                    // ErrorInfo(1001, "x") gives {"code":2,"msg":"x"}.
                    if (error.code == 1001) {
                        json = buildJson(2, error.msg);
                    }
                    sendUnityCall(json);
                }
            });
        } catch (Exception e) {
            sendUnityCall(buildJson(3, "解析失败"));
        }
    }

    private static void sendUnityCall(String jsonStr) {
        UnityPlayer.UnitySendMessage("PurchaseManager", "PurchaseCallFromAndroid", jsonStr);
    }

    /**
     * The "data" key is added only when json is not null; if a put throws, the exception is
     * printed and the fields added so far are still returned.
     */
    private static String buildJson(int state, String msg, JSONObject json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", state);
            jsonObject.put("msg", msg);
            if (json != null) {
                jsonObject.put("data", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private static String buildJson(int state, String msg) {
        return buildJson(state, msg, null);
    }
}

/*
 * Hands one order to the UC pay SDK through SDKCore.pay and turns its listener callbacks into a
 * PayCallback. The intent carries the goods price and name, the server order id and a notify URL
 * from UrlConfig. Success is reported only for response type 101 whose data passes the field
 * check; an SDK error or an exception from the pay call becomes onFail(1000). Listener results are
 * posted to the main thread through a shared handler.
 */
package com.talvavia.snakevsblock.pay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.talvavia.snakevsblock.config.UrlConfig;
import com.talvavia.snakevsblock.entity.GoodsInfo;
import com.talvavia.snakevsblock.entity.OrderInfo;
import com.talvavia.snakevsblock.pay.callback.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayApi {

    /**
     * Bound to the main looper, so the posted callbacks run on the UI thread whichever thread the
     * SDK listener is called on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The cast to Activity happens inside the try, so a context that is not an Activity ends in
     * onFail(1000) on the calling thread.
     */
    public static void doPay(final Context context, GoodsInfo goodsInfo, OrderInfo orderInfo, final PayCallback payCallback) {
        Intent payData = new Intent();
        payData.putExtra("app_name", "贪吃蛇头很铁");
        payData.putExtra("order_amount", String.valueOf(goodsInfo.goods_price));
        payData.putExtra("product_name", goodsInfo.goods_name);
        payData.putExtra("cp_order_id", orderInfo.order_id);
        payData.putExtra("notify_url", UrlConfig.ALI_GAME_PAY_NOTIFY);
        try {
            SDKCore.pay((Activity) context, payData, new SDKCallbackListener() {

                @Override
                public void onSuccessful(int cpState, Response resp) {
                    // Only response type 101 is handled; any other type produces neither a success
                    // nor a failure callback.
                    if (resp.getType() == 101) {
                        resp.setMessage("00");
                        final String respData = resp.getData();

                        try {
                            // When the response carries no data, success is posted without any
                            // field check.
                            if (respData != null) {
                                // required fields; a missing one aborts the success callback
                                JSONObject obj = new JSONObject(resp.getData());
                                obj.getString("CP_ORDER_ID");
                                obj.getString("TRADE_ID");
                                obj.getString("PAY_MONEY");
                                obj.getString("PAY_TYPE");
                                obj.getString("ORDER_STATUS");
                                obj.getString("ORDER_FINISH_TIME");
                                obj.getString("PRO_NAME");
                                obj.optString("EXT_INFO");
                                obj.optString("ATTACH_INFO");
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (payCallback != null) {
                                        payCallback.onSuccess();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErrorResponse(SDKError error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (payCallback != null) {
                                payCallback.onFail(1000, "支付失败");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // This failure path calls payCallback directly on the calling thread, unlike the
            // listener paths, which post to the main-thread handler.
            e.printStackTrace();
            if (payCallback != null) {
                payCallback.onFail(1000, "支付失败");
            }
        }
    }
}

/*
 * Chains order creation on the server with the SDK payment: PayApi.createOrder with platform 9,
 * then AliPayApi.doPay with the order that comes back. On payment success the caller receives the
 * create-order Result, so the order id travels on to the next step. A failure at either stage
 * reaches the caller as an ErrorInfo.
 */
package com.talvavia.snakevsblock.pay.api;

import android.content.Context;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.snakevsblock.entity.GoodsInfo;
import com.talvavia.snakevsblock.entity.OrderInfo;
import com.talvavia.snakevsblock.entity.UserInfo;
import com.talvavia.snakevsblock.pay.callback.PayCallback;
import com.talvavia.snakevsblock.util.LogUtil;

/**
 * Creates the server order for the fixed platform, then pays it through AliPayApi, the channel
 * pay SDK.
 */
public class ChannelPayApi {

    private static final String TAG = "channel pay";
    /**
     * Sent to the server as the pay_platform string "9".
     */
    private static final int pay_platform = 9;

    public static void doPay(final Context context, final UserInfo userInfo, final GoodsInfo goodsInfo, final Callback<OrderInfo> callback) {
        LogUtil.i(TAG, "ali------create order:" + goodsInfo.goods_name);
        PayApi.createOrder(context, userInfo, goodsInfo, String.valueOf(pay_platform), new Callback<OrderInfo>() {
            @Override
            public void onSuccess(Result<OrderInfo> result) {
                AliPayApi.doPay(context, goodsInfo, result.data, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            // Passes on the create-order result, not an SDK response, so the
                            // caller gets the OrderInfo it needs for the server check.
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            // SDK failures, code 1000 from AliPayApi, are wrapped into an
                            // ErrorInfo so both stages fail through the same callback.
                            callback.onFail(new ErrorInfo(code, msg));
                        }
                    }
                });
            }

            @Override
            public void onFail(ErrorInfo error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public static void doChannelPay(Context context, GoodsInfo goodsInfo, Callback<OrderInfo> callback) {
    }
}

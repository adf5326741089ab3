/*
 * Sends signed POST requests to the order server through HttpUtil's builder. Two overloads create
 * an order for a goods id and pay platform, and checkPayResult asks whether an order has been
 * paid. Every request starts from the user's params from UserInfo.buildParams and then adds the
 * parameters for that call.
 */
package com.talvavia.snakevsblock.pay.api;

import com.daltetec.http.Callback;
import com.daltetec.http.HttpUtil;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.snakevsblock.config.UrlConfig;
import com.talvavia.snakevsblock.entity.OrderInfo;
import com.talvavia.snakevsblock.entity.PayResultInfo;
import com.talvavia.snakevsblock.entity.UserInfo;

import java.util.HashMap;

public class OrderApi {
    /**
     * The result arrives in the callback as OrderInfo parsed by HttpUtil; nothing is done with it
     * here.
     */
    public static void createOrder(UserInfo userInfo, String goods_id, String pay_platform,
                                   Callback<OrderInfo> callback) {
        HttpUtil.newBuilder()
                .setNeedSign(true)
                .param(userInfo.buildParams())
                .addParam("goods_id", goods_id)
                .addParam("pay_platform", pay_platform)
                .url(UrlConfig.CREATE_ORDER_API)
                .build()
                .post(callback);
    }

    /**
     * The extra params are applied after the user params and before goods_id and pay_platform, in
     * that builder order.
     */
    public static void createOrder(UserInfo userInfo, String goods_id, String pay_platform, HashMap<String, String> params,
                                   Callback<OrderInfo> callback) {
        HttpUtil.newBuilder()
                .setNeedSign(true)
                .param(userInfo.buildParams())
                .param(params)
                .addParam("goods_id", goods_id)
                .addParam("pay_platform", pay_platform)
                .url(UrlConfig.CREATE_ORDER_API)
                .build()
                .post(callback);
    }

    /**
     * Wraps the caller's callback, so a response that arrives but is not paid still reaches the
     * caller as a failure.
     */
    public static void checkPayResult(UserInfo userInfo, final String order_id,
                                      final Callback<PayResultInfo> callback) {
        HttpUtil.newBuilder()
                .setNeedSign(true)
                .param(userInfo.buildParams())
                .addParam("order_id", order_id)
                .url(UrlConfig.CHECK_ORDER_FINISHED)
                .build()
                .post(new Callback<PayResultInfo>() {
                    @Override
                    public void onSuccess(Result<PayResultInfo> result) {
                        // An unpaid result is routed into this callback's own onFail with code
                        // 1000, so the caller's onSuccess fires only for paid orders.
                        if (result.data.isPaySuccess()) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            onFail(new ErrorInfo(1000, "支付失败"));
                        }
                    }

                    @Override
                    public void onFail(ErrorInfo error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                    }
                });
    }
}

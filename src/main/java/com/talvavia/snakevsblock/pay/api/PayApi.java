/*
 * Runs a full purchase. ChannelPayApi creates the order and pays it through the SDK, then the
 * order id is polled with OrderFinishUtil until the server confirms payment, and the final
 * PayResultInfo or error goes to the caller. The createOrder overloads pass the goods id through
 * to OrderApi and do not use their context argument.
 */
package com.talvavia.snakevsblock.pay.api;

import android.content.Context;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.snakevsblock.entity.GoodsInfo;
import com.talvavia.snakevsblock.entity.OrderInfo;
import com.talvavia.snakevsblock.entity.PayResultInfo;
import com.talvavia.snakevsblock.entity.UserInfo;

import java.util.HashMap;

public class PayApi {

    public static void doPay(final Context context, final UserInfo userInfo, final GoodsInfo goodsInfo, final Callback<PayResultInfo> payCallback) {
        ChannelPayApi.doPay(context, userInfo, goodsInfo, new Callback<OrderInfo>() {
            @Override
            public void onSuccess(Result<OrderInfo> result) {
                // SDK success alone is not final; the payment is confirmed only after the server
                // poll.
                checkOrderFinish(userInfo, goodsInfo, result.data, payCallback);
            }

            @Override
            public void onFail(ErrorInfo error) {
                if (payCallback != null) {
                    payCallback.onFail(error);
                }
            }
        });
    }

    private static void checkOrderFinish(final UserInfo userInfo, final GoodsInfo goodsInfo, final OrderInfo orderInfo, final Callback<PayResultInfo> payCallback) {
        // An order result without data ends as failure 1000 without any polling.
        if (orderInfo == null) {
            if (payCallback != null) {
                payCallback.onFail(new ErrorInfo(1000, "支付失败"));
            }
        } else {
            OrderFinishUtil.checkPayResult(userInfo, goodsInfo, orderInfo.order_id, payCallback);
        }
    }

    public static void createOrder(Context context, UserInfo userInfo, GoodsInfo goodsInfo, String pay_platform,
                                   Callback<OrderInfo> callback) {
        // Only goods_id is taken from goodsInfo for the request.
        OrderApi.createOrder(userInfo, goodsInfo.goods_id, pay_platform, callback);
    }

    public static void createOrder(Context context, UserInfo userInfo, GoodsInfo goodsInfo, String pay_platform, HashMap<String, String> params,
                                   Callback<OrderInfo> callback) {
        OrderApi.createOrder(userInfo, goodsInfo.goods_id, pay_platform, params, callback);
    }
}

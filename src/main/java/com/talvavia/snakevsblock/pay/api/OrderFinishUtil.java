/*
 * Polls the server until an order is reported paid, making up to five checks 1.5 seconds apart.
 * Each failed check, whether a network error or an unpaid result, schedules the next one with a
 * Handler. After the fifth failure the caller gets onFail(1000). A shared lastOrderId stops the
 * same order from being reported as a success twice.
 */
package com.talvavia.snakevsblock.pay.api;

import android.os.Handler;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.talvavia.snakevsblock.entity.GoodsInfo;
import com.talvavia.snakevsblock.entity.PayResultInfo;
import com.talvavia.snakevsblock.entity.UserInfo;

public class OrderFinishUtil {
    private static final int MAX_CHECK_COUNT = 5;//最大校验次数
    /**
     * Milliseconds, as postDelayed expects.
     */
    private static final int CHECK_INTERVAL = 1500;//校验时间间隔

    //最后回调的订单id
    private static String lastOrderId = "";

    public static void checkPayResult(final UserInfo userInfo, final GoodsInfo goodsInfo, final String order_id,
                                      final Callback<PayResultInfo> callback) {
        // The count starts at 1, so the checks numbered 1 to 5 reach the server.
        checkPayResult(userInfo, goodsInfo, order_id, 1, callback);
    }

    private static void checkPayResult(final UserInfo userInfo, final GoodsInfo goodsInfo, final String order_id, final int checkCount,
                                       final Callback<PayResultInfo> callback) {
        // Count 6 ends the polling: five checks with four 1500 ms waits between them, so about
        // 6000 ms plus request time before this failure.
        if (checkCount > MAX_CHECK_COUNT) {
            if (callback != null) {
                callback.onFail(new ErrorInfo(1000, "支付失败"));
            }
            reportTradeProblem(order_id);
            return;
        }

        final int nextCount = checkCount + 1;

        OrderApi.checkPayResult(userInfo, order_id, new Callback<PayResultInfo>() {
            @Override
            public void onSuccess(Result<PayResultInfo> result) {
                // A success for the same order id as the last reported one is dropped with no
                // callback at all.
                if (!lastOrderId.equals(order_id)) {
                    lastOrderId = order_id;
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                // new Handler() binds to the looper of the thread running this onFail, so that
                // thread must have one for the retry to be scheduled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPayResult(userInfo, goodsInfo, order_id, nextCount, callback);
                    }
                }, CHECK_INTERVAL);
            }
        });
    }

    private static void reportTradeProblem(final String order_id) {
    }
}

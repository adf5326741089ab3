/*
 * Stand-in for the channel pay SDK, which no registry serves. It answers unpaid (onErrorResponse)
 * unless a test's own call to setPaidForTest(true) sets it to pay; then, as the pay platform
 * would, it posts the order to the Intent's notify_url and answers onSuccessful with a type 101
 * Response whose data describes the trade.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SDKCore {

    private static boolean paid;

    /**
     * For tests only: whether the next payments succeed.
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void pay(Activity activity, Intent payData, SDKCallbackListener listener) {
        if (!paid) {
            listener.onErrorResponse(new SDKError());
            return;
        }
        String orderId = payData.getStringExtra("cp_order_id");
        String amount = payData.getStringExtra("order_amount");
        try {
            FormBody notify = new FormBody.Builder().add("cp_order_id", orderId).add("order_amount", amount).build();
            okhttp3.Response reply = new OkHttpClient().newCall(new Request.Builder()
                    .url(payData.getStringExtra("notify_url")).post(notify).build()).execute();
            reply.close();
            if (!reply.isSuccessful()) {
                listener.onErrorResponse(new SDKError());
                return;
            }
            JSONObject data = new JSONObject()
                    .put("CP_ORDER_ID", orderId)
                    .put("TRADE_ID", UUID.randomUUID().toString())
                    .put("PAY_MONEY", amount)
                    .put("PAY_TYPE", "alipay")
                    .put("ORDER_STATUS", "S")
                    .put("ORDER_FINISH_TIME", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
                    .put("PRO_NAME", payData.getStringExtra("product_name"));
            listener.onSuccessful(0, new Response(101, data.toString()));
        } catch (IOException | JSONException e) {
            listener.onErrorResponse(new SDKError());
        }
    }
}

/*
 * Robolectric tests that run PayHelper.doPay and the order-check helpers against a loopback game
 * server and stubbed pay and Unity classes, judging each purchase by the single JSON message sent
 * to Unity. Each test starts a server, publishes its address as the "game.server" system property,
 * clears the captured Unity messages and builds a MainActivity, in that order. The teardown stops
 * the server and resets the pay stub, so no test inherits another's server or paid state.
 */
package com.talvavia.snakevsblock.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.daltetec.http.Await;
import com.daltetec.http.Callback;
import com.daltetec.http.HttpUtil;
import com.daltetec.http.MainActivity;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.daltetec.http.impl.DefaultParamInterceptor;
import com.talvavia.snakevsblock.entity.GoodsInfo;
import com.talvavia.snakevsblock.entity.OrderInfo;
import com.talvavia.snakevsblock.entity.PayResultInfo;
import com.talvavia.snakevsblock.entity.UserInfo;
import com.talvavia.snakevsblock.pay.api.OrderApi;
import com.talvavia.snakevsblock.pay.api.OrderFinishUtil;
import com.talvavia.snakevsblock.server.GameServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;

import cn.uc.paysdk.SDKCore;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    /**
     * A purchase as Unity passes it: user_info with uid and token, and good_info with the goods
     * id, name and a price of 6.
     */
    static final String PURCHASE = "{\"user_info\":{\"uid\":\"10001\",\"token\":\"t0k3n\"},"
            + "\"good_info\":{\"goods_id\":\"coins_100\",\"goods_name\":\"100 coins\",\"goods_price\":6}}";

    private Activity activity;

    @Before
    public void setUp() throws IOException {
        System.setProperty("game.server", GameServer.start());
        // The message list is static and survives between tests, so it is emptied here; otherwise
        // get(0) below could return an earlier test's reply.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        GameServer.stop();
        // The paid flag is static in the pay stub, so it is reset here; otherwise a paid test
        // would make the following unpaid tests pay.
        SDKCore.setPaidForTest(false);
    }

    private static JSONObject unityReceives(Context context, String purchase) throws Exception {
        PayHelper.doPay(context, purchase);
        // The reply can arrive after doPay returns, so the helper waits until a message is
        // captured before reading the first one.
        Await.until(() -> !UnityPlayer.messages.isEmpty());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("PurchaseManager", message[0]);
        assertEquals("PurchaseCallFromAndroid", message[1]);
        return new JSONObject(message[2]);
    }

    @Test
    public void paidOrderReachesUnityWithItsDataAfterTheServerCheck() throws Exception {
        SDKCore.setPaidForTest(true);
        JSONObject reply = unityReceives(activity, PURCHASE);
        assertEquals(0, reply.getInt("code"));
        assertEquals("coins_100", reply.getJSONObject("data").getString("goods_id"));
        // The server numbers orders from a counter that is never reset between tests (order1,
        // order2, ...), so only the "order" prefix is checked.
        assertTrue(reply.getJSONObject("data").getString("order_id").startsWith("order"));
    }

    @Test
    public void unpaidOrderGivesCode1() throws Exception {
        // The pay stub is left unpaid, so it answers with an error.
        assertEquals(1, unityReceives(activity, PURCHASE).getInt("code"));
    }

    @Test
    public void unreachableServerGivesCode1() throws Exception {
        // Stopping the server before paying makes every request to it fail, even though the
        // payment itself succeeds.
        GameServer.stop();
        SDKCore.setPaidForTest(true);
        assertEquals(1, unityReceives(activity, PURCHASE).getInt("code"));
    }

    @Test
    public void contextThatIsNotAnActivityGivesCode1() throws Exception {
        SDKCore.setPaidForTest(true);
        // The application context is not an Activity.
        assertEquals(1, unityReceives(activity.getApplicationContext(), PURCHASE).getInt("code"));
    }

    @Test
    public void unparsablePurchaseGivesCode3() throws Exception {
        assertEquals(3, unityReceives(activity, "not json").getInt("code"));
        // The list is cleared so that the second call's reply is again at index 0.
        UnityPlayer.messages.clear();
        assertEquals(3, unityReceives(activity, "{}").getInt("code"));
    }

    @Test
    public void checkGivesUpOnAnUnpaidOrderAfterFiveChecks() throws Exception {
        final UserInfo user = new UserInfo();
        user.uid = "10001";
        user.token = "t0k3n";
        // One-element arrays act as holders that the anonymous callbacks can write to, because
        // captured locals must be effectively final.
        final Result<OrderInfo>[] order = new Result[1];
        // No notify is ever sent for this order, so the server keeps reporting pay_status 0 for
        // it.
        OrderApi.createOrder(user, "coins_100", "9", new Callback<OrderInfo>() {
            @Override
            public void onSuccess(Result<OrderInfo> result) {
                order[0] = result;
            }

            @Override
            public void onFail(ErrorInfo error) {
            }
        });
        Await.until(() -> order[0] != null);

        final int[] checks = {0};
        // The interceptor is added after the order is created, so the count covers only the check
        // requests; the test expects one addCommonParams call per request.
        HttpUtil.newConfig().addInterceptor(new DefaultParamInterceptor() {
            @Override
            public void addCommonParams(HashMap<String, String> paramMap) {
                checks[0]++;
            }
        });
        final ErrorInfo[] failure = new ErrorInfo[1];
        long start = SystemClock.uptimeMillis();
        OrderFinishUtil.checkPayResult(user, new GoodsInfo(), order[0].data.order_id, new Callback<PayResultInfo>() {
            @Override
            public void onSuccess(Result<PayResultInfo> result) {
            }

            @Override
            public void onFail(ErrorInfo error) {
                failure[0] = error;
            }
        });
        Await.until(() -> failure[0] != null);
        long waited = SystemClock.uptimeMillis() - start;
        assertEquals(1000, failure[0].code);
        assertEquals(5, checks[0]);
        // Five checks leave four gaps between them, so at least 4 × 1500 = 6000 ms must pass
        // before the failure arrives.
        assertTrue("waited " + waited, waited >= 4 * 1500);
    }
}

package com.talvavia.snakevsblock.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's state of an order; pay_status 1 means paid.
 */
public class PayResultInfo {
    public String order_id;
    public String goods_id;
    public int pay_status;

    /**
     * Any other status, including the unset 0, counts as unpaid.
     */
    public boolean isPaySuccess() {
        return pay_status == 1;
    }

    /**
     * The order's fields for Unity.
     */
    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            // A null id removes the key instead of storing null.
            json.put("order_id", order_id);
            json.put("goods_id", goods_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

package com.talvavia.snakevsblock.pay.callback;

/**
 * Outcome of the channel SDK payment.
 */
public interface PayCallback {

    void onSuccess();

    /**
     * The failure's code and message, as the payment reports them.
     */
    void onFail(int code, String msg);
}

/*
 * Builds a single-use HttpUtil request that carries a uid parameter with caching turned on, posts
 * it with the caller's callback, then calls cancel on the same instance.
 */
package com.daltetec.http.test;

import com.daltetec.http.Callback;
import com.daltetec.http.HttpUtil;

public class TestUserApi {
    /**
     * T comes only from the caller's Callback; nothing here checks it against the response.
     */
    public static <T> void getUserInfo(String url, String uid, Callback<T> callback) {

        HttpUtil httpUtil = HttpUtil.newBuilder()
                .url(url)
                .param(null)
                .addParam("uid", uid)
                .useCache(true)
                .build();
        httpUtil.post(callback);
        httpUtil.cancel();

    }
}

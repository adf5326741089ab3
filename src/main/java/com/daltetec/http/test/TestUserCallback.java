package com.daltetec.http.test;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.daltetec.http.Callback;

/**
 * Raw Callback subclass whose parseResponse ignores the JSON and returns fixed data to simulate a
 * server reply.
 */
public abstract class TestUserCallback extends Callback {
    @Override
    public Object parseResponse(JsonElement json, Gson gson) {
        //模拟服务器返回解析数据
        TestUserInfo testUserInfo = new TestUserInfo();
        // Fixed values: uid "100", nick "test" and three books, whatever json holds.
        testUserInfo.uid = "100";
        testUserInfo.nick = "test";
        testUserInfo.books = new String[]{"k1", "k2", "k3"};
        return testUserInfo;
    }
}

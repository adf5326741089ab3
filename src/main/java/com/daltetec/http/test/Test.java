/*
 * Calls TestUserApi.getUserInfo with the literal strings "url" and "uid" and an anonymous Callback
 * whose success and failure handlers are both empty.
 */
package com.daltetec.http.test;

import com.daltetec.http.Callback;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;

public class Test {
    public void postTest() {
        // The type argument T of getUserInfo is fixed here as TestUserInfo by the callback.
        TestUserApi.getUserInfo("url", "uid", new Callback<TestUserInfo>() {
            @Override
            public void onSuccess(Result<TestUserInfo> result) {

            }

            @Override
            public void onFail(ErrorInfo error) {

            }
        });
    }

}

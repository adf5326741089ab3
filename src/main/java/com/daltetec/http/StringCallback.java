/*
 * A callback that skips JSON parsing: HttpUtil gives it code 200 and the raw body, and its
 * handlers do nothing.
 */
package com.daltetec.http;

import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;

public class StringCallback extends Callback {


    @Override
    public boolean isStringCallback() {
        return true;
    }

    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onFail(ErrorInfo error) {

    }
}

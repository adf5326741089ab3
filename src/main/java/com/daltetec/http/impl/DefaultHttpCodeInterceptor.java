/*
 * HttpCodeInterceptor whose interceptCallback returns false for every result, whatever its
 * contents.
 */
package com.daltetec.http.impl;

import com.daltetec.http.entity.Result;
import com.daltetec.http.interceptor.HttpCodeInterceptor;

public class DefaultHttpCodeInterceptor implements HttpCodeInterceptor {

    @Override
    public boolean interceptCallback(Result result) {
        return false;
    }

}

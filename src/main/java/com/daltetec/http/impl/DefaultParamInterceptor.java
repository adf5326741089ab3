/*
 * ParamInterceptor that changes nothing: both map hooks leave their maps untouched, and
 * getUserAgent returns null.
 */
package com.daltetec.http.impl;

import com.daltetec.http.interceptor.ParamInterceptor;

import java.util.HashMap;

/**
 * Description: 默认参数拦截器实现类
 */

public class DefaultParamInterceptor implements ParamInterceptor {

    @Override
    public void addCommonParams(HashMap<String, String> paramMap) {

    }

    @Override
    public void addHeader(HashMap<String, String> headers) {

    }

    @Override
    public String getUserAgent() {
        return null;
    }

}

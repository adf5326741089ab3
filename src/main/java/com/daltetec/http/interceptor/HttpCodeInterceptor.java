/*
 * Single-method hook that inspects a Result and returns a boolean decision.
 */
package com.daltetec.http.interceptor;

import com.daltetec.http.entity.Result;

/**
 * Description:  http请求码的统一处理
 */

public interface HttpCodeInterceptor {

    boolean interceptCallback(Result result);

}

/*
 * Hooks that fill caller-supplied maps with common parameters and headers, and supply a user
 * agent.
 */
package com.daltetec.http.interceptor;

import java.util.HashMap;

/**
 * Description: 参数拦截器，把通用参数，或者header拼装到http请求体里面
 */

public interface ParamInterceptor {

    void  addCommonParams(HashMap<String,String> paramMap);

    void  addHeader(HashMap<String,String> paramMap);

    String getUserAgent();
}

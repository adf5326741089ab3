/*
 * Turns a SignParam's parameters and URI into a signature string.
 */
package com.daltetec.http.interceptor;

import com.daltetec.http.entity.SignParam;

/**
 * Description: 签名拦截器
 */

public interface SignInterceptor {

    String  doSign(SignParam signParam);
}

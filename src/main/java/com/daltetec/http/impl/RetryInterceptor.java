/*
 * OkHttp interceptor that repeats a request while the response is not successful (status outside
 * 200–299), allowing up to max_retry_num extra attempts. Example: max_retry_num 2 with three 500
 * responses makes three calls and returns the last response. IOExceptions from proceed are not
 * retried and propagate.
 */
package com.daltetec.http.impl;

import com.daltetec.http.util.WeLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: RetryInterceptor
 */

public class RetryInterceptor implements Interceptor {

    public int max_retry_num;
    private int cur_retry_count = 0;

    public RetryInterceptor(int max_retry_num) {
        this.max_retry_num = max_retry_num;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        // retries are counted per request
        cur_retry_count = 0;
        response = chain.proceed(request);
        while (!response.isSuccessful() && cur_retry_count < max_retry_num) {
            cur_retry_count++;
            WeLogUtil.e("RetryInterceptor","code="+response.code()+" cur_retry_count="+cur_retry_count);
            // Closes each failed response before proceeding again, releasing its body and
            // connection.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}

/*
 * On creation, logs the app's files directory and sets up the shared HTTP configuration with the
 * default interceptors; no request is sent.
 */
package com.daltetec.http;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.daltetec.http.impl.DefaultHttpCodeInterceptor;
import com.daltetec.http.impl.DefaultParamInterceptor;
import com.daltetec.http.impl.DefaultSignInterceptor;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("999", "-------->path=" + getFilesDir().getAbsolutePath());

        // Sets a 10-second connect timeout, no retries, caching off and a cache folder under the
        // files directory; Builders created later copy these values.
        HttpUtil.newConfig()
                .timeOut(10)
                .retryCount(0)
                .useCache(false)
                .cachePath(this)
                .addInterceptor(new DefaultSignInterceptor())
                .addInterceptor(new DefaultParamInterceptor())
                .addInterceptor(new DefaultHttpCodeInterceptor())
        ;

    }

}

/*
 * Sends form-encoded POST requests through OkHttp, can answer from a disk cache first, and hands a
 * parsed Result or an ErrorInfo to a Callback. Process-wide settings are Config statics written by
 * ConfigBuilder, while the sign, param and code interceptors live on the static configBuilder.
 * Each Builder copies the Config values when it is created, so newConfig must run before
 * newBuilder for its settings to apply. post either goes straight to doPostRequest or tries the
 * cache and falls back to the network on a miss or a parse error. Each network call is tracked in
 * a static map keyed by url until it finishes, so cancel(url) and cancelAll can reach it.
 */
package com.daltetec.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.daltetec.http.cache.CacheCallback;
import com.daltetec.http.cache.CacheInfo;
import com.daltetec.http.cache.DiskCacheManager;
import com.daltetec.http.constant.Config;
import com.daltetec.http.constant.Constant;
import com.daltetec.http.constant.ErrorCode;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;
import com.daltetec.http.entity.SignParam;
import com.daltetec.http.impl.DefaultHttpCodeInterceptor;
import com.daltetec.http.impl.DefaultParamInterceptor;
import com.daltetec.http.impl.DefaultSignInterceptor;
import com.daltetec.http.impl.RetryInterceptor;
import com.daltetec.http.interceptor.HttpCodeInterceptor;
import com.daltetec.http.interceptor.ParamInterceptor;
import com.daltetec.http.interceptor.SignInterceptor;
import com.daltetec.http.util.ThreadUtil;
import com.daltetec.http.util.WeLogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Replaced by every newConfig call, which resets the interceptors to the defaults; Config
     * values written earlier stay in place.
     */
    private static ConfigBuilder configBuilder = new ConfigBuilder();
    private static Gson gson = new Gson();
    private static JsonParser parser = new JsonParser();
    /**
     * Set by post only when caching is on, and reused by checkCacheResponse so that a network
     * reply is saved under the same key that was looked up.
     */
    private String cache_key;
    private Builder builder;
    /**
     * The call most recently enqueued by this instance; removeCall clears it, and cancel() uses
     * it.
     */
    private Call call;

    /**
     * Maps each url to the calls still pending for it across all instances; reads and writes go
     * through the HttpUtil.class lock.
     */
    private static HashMap<String, ArrayList<Call>> callMap = new HashMap<>();

    private HttpUtil(Builder builder) {
        this.builder = builder;
    }

    public static ConfigBuilder newConfig() {
        configBuilder = new ConfigBuilder();
        return configBuilder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A cache hit is returned without the code interceptor and without a round trip through
     * invokeSuccess, so onSuccess runs on whatever thread the cache delivers on.
     */
    public <T> void post(final Callback<T> callback) {
        if (!builder.use_cache) {
            doPostRequest(callback);
        } else {
            cache_key = DiskCacheManager.formUrlParam(builder.url, builder.params);
            DiskCacheManager.getInstance().loadCacheAsync(cache_key, new CacheCallback() {
                @Override
                public void onSuccess(CacheInfo cacheInfo) {
                    Result result;
                    try {
                        result = parseResponse(cacheInfo.response, callback);
                        WeLogUtil.i("HttpUtil", "onSuccess by cacheInfo, url=" + builder.url + " response=" + cacheInfo.response);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returning here keeps onSuccess from also firing after the network
                        // fallback has been started.
                        doPostRequest(callback);
                        return;
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onError(String msg) {
                    doPostRequest(callback);
                }
            });

        }
    }

    private <T> void doPostRequest(final Callback<T> callback) {
        try {
            // Common params are merged into builder.params before signing, so the signature covers
            // them and they are sent in the form body.
            configBuilder.paramInterceptor.addCommonParams(builder.params);
            if (builder.need_sign) {
                SignParam signParam = new SignParam();
                signParam.paramMap = builder.params;
                signParam.uri = builder.url;

                // The signature is computed while "signature" is not yet in the map, then added as
                // one more form field.
                String sign = configBuilder.signInterceptor.doSign(signParam);
                builder.addParam("signature", sign);
            }

            HashMap<String, String> headerMap = new HashMap<>();
            configBuilder.paramInterceptor.addHeader(headerMap);

            // Set after addHeader has run, so this value replaces any User-Agent that the param
            // interceptor put in the map.
            String ua = configBuilder.paramInterceptor.getUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                headerMap.put("User-Agent", ua);
            }

            RequestBody formBody = buildRequestBody();
            Request request = new Request.Builder().url(builder.url).post(formBody).headers(Headers.of(headerMap)).build();

            // A new client is built for each request; only the connect timeout is set, and retries
            // are handled by RetryInterceptor.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(builder.retry_count)).connectTimeout(builder.time_out_seconds, TimeUnit.SECONDS).build();
            call = client.newCall(request);
            // Registered before enqueue so that cancel(url) can reach the call even before OkHttp
            // starts it.
            addCall(call);

            // OkHttp runs these callbacks on a background thread, so results go through
            // invokeSuccess and invokeFail to reach the UI thread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    WeLogUtil.i("HttpUtil", "onFailure, url=" + builder.url + " param: " + builder.param2String());

                    e.printStackTrace();
                    removeCall();
                    // Every IOException maps to the connection-fail code, including the one OkHttp
                    // reports when a call is cancelled, so a cancelled request still ends in
                    // onFail.
                    ErrorInfo errorInfo = new ErrorInfo(ErrorCode.CODE_CONNECTION_FAIL, Constant.MSG_NET_ERROR);
                    invokeFail(errorInfo, callback);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // Done first so the call leaves callMap whichever branch follows.
                    removeCall();

                    // Non-2xx codes fail with the HTTP code itself as the error code; the body is
                    // not read, only closed.
                    if (!response.isSuccessful()) {
                        WeLogUtil.i("HttpUtil", "onSuccess url=" + builder.url + " response=" + response);
                        response.close();

                        ErrorInfo errorInfo = new ErrorInfo(response.code(), "请求失败，code=" + response.code());
                        invokeFail(errorInfo, callback);

                    } else {

                        try {
                            // Reads the whole body into memory and closes the response.
                            String json = response.body().string();

                            Result result = parseResponse(json, callback);

                            WeLogUtil.i("HttpUtil", "onSuccess \r\n url: " + builder.url + "\r\n params: " + builder.param2String() + "\r\n response: " + json);


                            // A true return means the server's code counts as a failure; its code
                            // and message are passed on unchanged.
                            if (configBuilder.codeInterceptor.interceptCallback(result)) {
                                invokeFail(new ErrorInfo(result.code, result.message), callback);

                            } else {
                                // Only replies the code interceptor accepts get cached.
                                checkCacheResponse(json);
                                invokeSuccess(result, callback);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                            ErrorInfo errorInfo = new ErrorInfo(ErrorCode.CODE_JSON_ERROR, Constant.MSG_JSON_ERROR);
                            invokeFail(errorInfo, callback);

                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(new ErrorInfo(ErrorCode.CODE_REQUEST_PARAM_ERROR, Constant.MSG_PARAM_ERROR));
        }
    }

    /**
     * Stores the lifetime in milliseconds, multiplied as a long; for example, 300 seconds becomes
     * 300000.
     */
    private void checkCacheResponse(String response) {
        if (builder.use_cache) {
            CacheInfo cacheInfo = new CacheInfo();
            cacheInfo.response = response;
            cacheInfo.cache_key = cache_key;
            cacheInfo.cacheTime = builder.cache_time_seconds * 1000L;
            cacheInfo.lastResponseTime = System.currentTimeMillis();

            DiskCacheManager.getInstance().saveCacheAsync(cacheInfo);
        }
    }

    /**
     * Posts to the UI thread and drops the result if no callback was given.
     */
    private void invokeSuccess(final Result result, final Callback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });

    }

    private void invokeFail(final ErrorInfo errorInfo, final Callback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(errorInfo);
                }
            }
        });
    }

    /**
     * Field order follows HashMap iteration, not the order in which params were added.
     */
    private RequestBody buildRequestBody() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        HashMap<String, String> params = builder.params;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }

        return formBuilder.build();
    }

    /**
     * A string callback gets code 200, an empty message, null data and the raw body in
     * result.response without any JSON parsing. Otherwise the body must be a JSON object with
     * code, message and data keys; if one is missing, get returns null, the dereference throws,
     * and callers treat that as a parse failure. For example,
     * {"code":0,"message":"ok","data":{"id":1}} yields code 0, message "ok" and data converted by
     * the callback. A JSON null or primitive data value leaves data null.
     */
    private <T> Result parseResponse(String response, Callback<T> callback) throws Exception {
        Result result = new Result();
        result.response = response;

        if (callback != null && callback.isStringCallback()) {
            result.code = 200;
            result.message = "";

        } else {
            JsonObject json = parser.parse(response).getAsJsonObject();
            int code = json.get("code").getAsInt();
            String msg = json.get("message").getAsString();

            result.code = code;
            result.message = msg;

            if (json.get("data").isJsonObject()) {
                JsonObject data = json.get("data").getAsJsonObject();
                if (callback != null) {
                    result.data = callback.parseResponse(data, gson);
                }

            } else if (json.get("data").isJsonArray()) {
                JsonArray data = json.get("data").getAsJsonArray();
                if (callback != null) {
                    result.data = callback.parseResponse(data, gson);
                }
            }
        }

        return result;
    }

    /**
     * Creates the url's list on first use; several calls to the same url pile up in one list.
     */
    private synchronized void addCall(Call call) {
        synchronized (HttpUtil.class) {
            String key = builder.url;
            if (!callMap.containsKey(key)) {
                callMap.put(key, new ArrayList<Call>());
            }

            ArrayList<Call> list = callMap.get(key);
            list.add(call);
        }
    }

    /**
     * Removes only this instance's current call; an emptied list stays in the map. If cancel(url)
     * has already dropped the key, nothing is removed and call keeps its value.
     */
    private synchronized void removeCall() {
        synchronized (HttpUtil.class) {
            try {
                String key = builder.url;
                if (callMap.containsKey(key)) {
                    ArrayList<Call> list = callMap.get(key);
                    list.remove(call);

                    call = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels only this instance's latest call and does nothing if none is pending; OkHttp then
     * reports the cancellation through onFailure, whose removeCall finds nothing left to remove.
     */
    public synchronized void cancel() {
        if (call != null) {
            call.cancel();
            removeCall();

            WeLogUtil.i("HttpUtil", "cancel call success, url=" + builder.url);
        }
    }

    /**
     * Static synchronized uses the class lock, which addCall and removeCall also take around
     * callMap, so no call is added or removed while the url's calls are walked.
     */
    public synchronized static void cancel(String url) {
        // The url must match the string passed to Builder.url exactly.
        if (callMap.containsKey(url)) {
            try {
                ArrayList<Call> list = callMap.get(url);
                int size = list.size();

                for (int i = 0; i < size; i++) {
                    Call call = list.get(i);
                    call.cancel();
                }
                list.clear();
                callMap.remove(url);

                WeLogUtil.i("HttpUtil", "cancel call success, url=" + url + " cancel size=" + size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels every tracked call for every url, then empties the map.
     */
    public synchronized static void cancelAll() {
        try {
            for (Map.Entry<String, ArrayList<Call>> entry : callMap.entrySet()) {
                ArrayList<Call> list = entry.getValue();
                for (int i = 0; i < list.size(); i++) {
                    Call call = list.get(i);
                    call.cancel();
                }
                list.clear();
            }
            callMap.clear();

            WeLogUtil.i("HttpUtil", "cancelAll success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setters write Config statics at once, and those values reach only Builders created
     * afterwards. The interceptors stored here are used only when this instance is the static
     * configBuilder, that is, one obtained from newConfig.
     */
    public static class ConfigBuilder {

        private SignInterceptor signInterceptor = new DefaultSignInterceptor();
        private ParamInterceptor paramInterceptor = new DefaultParamInterceptor();
        private HttpCodeInterceptor codeInterceptor = new DefaultHttpCodeInterceptor();

        public ConfigBuilder timeOut(int time_out_seconds) {
            Config.time_out_seconds = time_out_seconds;
            return this;
        }

        public ConfigBuilder retryCount(int retry_count) {
            Config.retry_count = retry_count;
            return this;
        }

        public ConfigBuilder useCache(boolean use_cache) {
            Config.use_cache = use_cache;
            return this;
        }

        public ConfigBuilder cachePath(String cache_path) {
            Config.cache_path = cache_path;
            return this;
        }

        public ConfigBuilder cachePath(Context context) {
            // Points the cache at an "http" folder inside the app's internal files directory.
            Config.cache_path = context.getFilesDir().getAbsolutePath() + "/http/";
            return this;
        }

        public ConfigBuilder cacheTime(int cache_time_seconds) {
            Config.cache_time_seconds = cache_time_seconds;
            return this;
        }

        public ConfigBuilder needSign(boolean need_sign) {
            Config.need_sign = need_sign;
            return this;
        }

        public ConfigBuilder log(boolean log_open) {
            Config.log_open = log_open;
            return this;
        }

        /**
         * Each addInterceptor overload replaces the matching default; the argument's static type
         * picks the overload.
         */
        public ConfigBuilder addInterceptor(SignInterceptor interceptor) {
            this.signInterceptor = interceptor;
            return this;
        }

        public ConfigBuilder addInterceptor(ParamInterceptor interceptor) {
            this.paramInterceptor = interceptor;
            return this;
        }

        public ConfigBuilder addInterceptor(HttpCodeInterceptor interceptor) {
            this.codeInterceptor = interceptor;
            return this;
        }

    }

    /**
     * The fields take their Config values at construction, so later ConfigBuilder changes do not
     * affect an existing Builder.
     */
    public static class Builder {
        protected String url;
        /**
         * doPostRequest adds common params and the signature to this same map during the request.
         */
        protected HashMap<String, String> params = new HashMap<>();

        protected int time_out_seconds = Config.time_out_seconds;

        protected int retry_count = Config.retry_count;

        protected boolean use_cache = Config.use_cache;

        protected int cache_time_seconds = Config.cache_time_seconds;

        protected boolean need_sign = Config.need_sign;

        protected Builder() {
        }

        public HttpUtil build() {
            return new HttpUtil(this);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Merges into the existing params, overwriting keys that are already present; a null map
         * is ignored.
         */
        public Builder param(HashMap<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder addParam(String name, String value) {
            this.params.put(name, value);
            return this;
        }

        public Builder setRetryCount(int retry_count) {
            this.retry_count = retry_count;
            return this;
        }

        public Builder useCache(boolean use_cache) {
            this.use_cache = use_cache;
            return this;
        }

        public Builder setCacheTimeSeconds(int cache_time_seconds) {
            this.cache_time_seconds = cache_time_seconds;
            return this;
        }

        public Builder setNeedSign(boolean need_sign) {
            this.need_sign = need_sign;
            return this;
        }

        /**
         * Used only for logging; for example, params a=1 and b=2 give "a=1 b=2 " with a trailing
         * space, in HashMap order.
         */
        public String param2String() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue() + " ");
            }
            return sb.toString();
        }
    }


}

/*
 * A cached response record stored on disk as JSON; isValid compares its age with cacheTime, both
 * in milliseconds.
 */
package com.daltetec.http.cache;

public class CacheInfo {

    public long lastResponseTime;//上次请求的时间
    public String response;
    public String cache_key;
    public long cacheTime;

    /**
     * 缓存是否有效
     */
    public boolean isValid(){
        return  System.currentTimeMillis() - lastResponseTime < cacheTime;
    }

}

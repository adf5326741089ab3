package com.daltetec.http.constant;

/**
 * Description: config
 */

public class Config {

    /**
     * Process-wide defaults read at request time; changes affect later requests.
     */
    public static int time_out_seconds = 10;
    public static int retry_count = 0;
    public static boolean use_cache = false;
    public static String cache_path;
    /**
     * Seconds; HttpUtil stores it in CacheInfo.cacheTime as milliseconds.
     */
    public static int cache_time_seconds=60;
    public static boolean need_sign=true;
    public static boolean log_open=true;
}

/*
 * Stores CacheInfo records as JSON in a DiskLruCache under Config.cache_path and reads them back.
 * saveCacheAsync and loadCacheAsync hand their work to ThreadUtil.runOnChildThread. The load path
 * reads the snapshot, parses it with Gson, checks isValid, and then reports through CacheCallback
 * via ThreadUtil.runOnUiThread. A single lazily created instance owns the DiskLruCache, so
 * Config.cache_path must be set before the first getInstance call. formUrlParam builds a cache key
 * by hashing a URL together with its sorted parameters.
 */
package com.daltetec.http.cache;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;
import com.daltetec.http.constant.Config;
import com.daltetec.http.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class DiskCacheManager {

    /**
     * Stays null when opening fails; loadCacheInfo then rejects every lookup.
     */
    private DiskLruCache diskLruCache;
    private static DiskCacheManager diskCache;
    private Gson gson = new Gson();
    private String path = "./";

    /**
     * Reads the path only once, so later changes to Config.cache_path do not affect this instance.
     * Any exception while opening the cache is only printed.
     */
    private DiskCacheManager() {
        path = Config.cache_path;
        // This throws out of getInstance before diskCache is assigned, so the next getInstance
        // call tries the construction again.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("cache_path can not be null");
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            int appVersion = 0;
            int max_cache_size = 50;//单位M
            // One value per entry, which is why save and load use index 0. The size limit is 50 *
            // 1024 * 1024 = 52,428,800 bytes; past it, DiskLruCache evicts the least recently used
            // entries.
            diskLruCache = DiskLruCache.open(file, appVersion, 1, max_cache_size * 1024 * 1024);//50M
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton: the first caller pays for creating the directory and opening the disk cache.
     */
    public static DiskCacheManager getInstance() {
        if (diskCache == null) {
            diskCache = new DiskCacheManager();
        }
        return diskCache;
    }

    /**
     * Returns at once; write errors are only printed, so the caller never learns the outcome.
     */
    public void saveCacheAsync(final CacheInfo cacheInfo) {
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                saveCache(cacheInfo);
            }
        });
    }

    private void saveCache(CacheInfo cacheInfo) {
        try {
            // edit returns null while another edit on the same key is still open, and in that case
            // this save is dropped.
            DiskLruCache.Editor edit = diskLruCache.edit(cacheInfo.cache_key);
            if (edit != null) {
                // The whole CacheInfo is serialized, including lastResponseTime and cacheTime, so
                // a later load can evaluate isValid from the stored entry alone.
                String json = gson.toJson(cacheInfo);
                OutputStream outputStream = edit.newOutputStream(0);
                outputStream.write(json.getBytes());
                outputStream.close();
                // commit publishes the value, and flushCache then writes the pending journal
                // operations to the filesystem.
                edit.commit();
                flushCache();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one callback: onSuccess with an unexpired record; onError with "invalid cache" for a
     * missing, unreadable or expired entry; or onError with the exception text for an unopened
     * cache, an empty key or malformed JSON.
     */
    public void loadCacheAsync(final String cache_key, final CacheCallback cacheCallback) {
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheInfo cacheInfo = loadCacheInfo(cache_key);
                    // Example: a record with cacheTime 60000 that was saved 61000 ms ago fails
                    // isValid and goes to onError.
                    if (cacheInfo != null && cacheInfo.isValid()) {
                        invokeSuccess(cacheInfo, cacheCallback);
                    } else {
                        invokeFail("invalid cache", cacheCallback);
                    }
                } catch (Exception e) {
                    invokeFail(e.toString(), cacheCallback);
                }
            }
        });
    }

    private void invokeSuccess(final CacheInfo cacheInfo, final CacheCallback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(cacheInfo);
            }
        });
    }

    private void invokeFail(final String msg, final CacheCallback callback) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg);
            }
        });
    }

    /**
     * Returns null when no entry exists or the read fails. Throws IllegalArgumentException, before
     * touching the cache, when the cache was never opened or the key is null or empty.
     */
    private CacheInfo loadCacheInfo(String cache_key) throws Exception {
        if (diskLruCache == null) {
            throw new IllegalArgumentException("wehttp DiskCacheManager not init");
        }
        if (TextUtils.isEmpty(cache_key)) {
            throw new IllegalArgumentException("wehttp DiskCacheManager invalid key");
        }
        String json = "";
        DiskLruCache.Snapshot snapShot = null;
        try {
            snapShot = diskLruCache.get(cache_key);
            if (snapShot != null) {
                json = snapShot.getString(0);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The snapshot holds open file streams, so it is closed on every path, including the
            // early return.
            if (snapShot != null) {
                try {
                    snapShot.close();
                } catch (Exception e) {
                }
            }
        }
        // json is still empty only when the read threw, so that case falls through to null instead
        // of being parsed.
        if (!"".equals(json)) {
            return gson.fromJson(json, CacheInfo.class);
        }
        return null;
    }

    /**
     * Each entry becomes key=value, the pairs are sorted as whole strings, joined with no
     * separator, appended to url, trimmed and hashed. Example: url "/user" with {page=2, id=7}
     * hashes "/userid=7page=2", so the HashMap's iteration order never changes the key. A null
     * param throws NullPointerException.
     */
    public static String formUrlParam(String url, HashMap<String, String> param) {
        ArrayList<String> pArray = new ArrayList<>();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String result = entry.getKey() + "=" + entry.getValue();
            pArray.add(result);
        }
        Collections.sort(pArray, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String str : pArray) {
            sb.append(str);
        }
        String finalUrl = (url + sb.toString()).trim();
        return getMD5(finalUrl);
    }

    /**
     * Returns the MD5 digest as lowercase hex. BigInteger drops leading zero digits, so the length
     * can be under 32 characters. If MD5 is unavailable, the result is the initial md5_str.
     */
    private static String getMD5(String str) {
        String md5_str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            BigInteger big = new BigInteger(1, md5.digest());
            md5_str = big.toString(16);
        } catch (Exception e) {
            Log.e("", "SkHttpClient: MD5加密出错");
        }
        return md5_str;
    }

    /**
     * Does nothing when the cache failed to open; IO errors are only printed.
     */
    public void flushCache() {
        if (diskLruCache != null) {
            try {
                diskLruCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

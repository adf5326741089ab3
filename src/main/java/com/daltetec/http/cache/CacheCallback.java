/*
 * Receives a loaded CacheInfo on success, or an error message string on failure.
 */
package com.daltetec.http.cache;

public interface CacheCallback {

    void onSuccess(CacheInfo info);

    void onError(String msg);
}

/*
 * Receives a request's outcome and converts its data element into type argument T with Gson;
 * isStringCallback lets a subclass skip JSON parsing.
 */
package com.daltetec.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.daltetec.http.entity.ErrorInfo;
import com.daltetec.http.entity.Result;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class Callback<T> {

    public abstract void onSuccess(Result<T> result);

    public abstract void onFail(ErrorInfo error);

    protected boolean isStringCallback() {
        return false;
    }

    public T parseResponse(JsonElement json, Gson gson) {
        // resolve T from the concrete subclass's generic superclass
        Type clazz = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return gson.fromJson(json, clazz);
    }

}

/*
 * Response wrapper with a code, message, typed data payload and raw response string.
 */
package com.daltetec.http.entity;

/**
 * Description: result entity
 */

public class Result<T> {

    public int code;
    public String message;
    public T data;
    public String response;
}

/*
 * Pairs an error code with a message; both are public and set by the constructor.
 */
package com.daltetec.http.entity;

/**
 * Description: 错误信息
 */

public class ErrorInfo {

    public int code;
    public String msg;

    public ErrorInfo(int code,String msg){
        this.code=code;
        this.msg=msg;
    }
}

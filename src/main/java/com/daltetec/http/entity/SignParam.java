/*
 * Input to signing: request parameters and URI, both initialised to empty non-null values.
 */
package com.daltetec.http.entity;

import java.util.HashMap;

/**
 * Description: 签名参数实体类
 */

public class SignParam {

    public HashMap<String,String> paramMap=new HashMap<>();
    public String uri="";
}

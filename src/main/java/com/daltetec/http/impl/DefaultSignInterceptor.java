/*
 * Signs requests with HMAC-SHA1. Parameters become key=value pairs, which are sorted as strings,
 * joined with &, and prefixed by POST&, the URI and another &. The digest of that string under the
 * secret is returned as single-line Base64. The instance method uses the shared static sign_key,
 * while the static overload accepts any secret. Exceptions raised while hashing give an empty
 * string instead of propagating.
 */
package com.daltetec.http.impl;

import android.util.Base64;

import com.daltetec.http.entity.SignParam;
import com.daltetec.http.interceptor.SignInterceptor;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: 默认签名拦截器实现类
 */

public class DefaultSignInterceptor implements SignInterceptor {

    /**
     * Public static, so assigning it changes the key used by every instance.
     */
    public static String sign_key = "YOUR_SIGN_KEY";

    @Override
    public String doSign(SignParam signParam) {
        return doSign(sign_key, signParam);
    }

    public static String doSign(String app_secret, SignParam signParam) {
        String result = "";
        HashMap<String, String> map = signParam.paramMap;
        String uri = signParam.uri;
        ArrayList<String> pArray = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Values are used as given, with no URL encoding; a null value becomes the text
            // "null".
            String kv=entry.getKey()+"="+entry.getValue();
            pArray.add(kv);
        }
        Collections.sort(pArray, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        StringBuilder sb=new StringBuilder();
        // The & goes only between pairs; an empty map leaves pStr empty, and the source then ends
        // with &.
        for(int i=0;i<pArray.size();i++){
            if(i==0){
                sb.append(pArray.get(i));
            }else{
                sb.append("&").append(pArray.get(i));
            }
        }
        String pStr=sb.toString();
        try {
            // Example: uri "/api/x" with {b=2, a=1} signs "POST&/api/x&a=1&b=2". The 20-byte
            // digest encodes to 28 Base64 characters. The prefix is POST for every request.
            String source="POST&"+uri+"&"+pStr;
            result=hmacSHA1(app_secret.getBytes(),source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String hmacSHA1(byte[] key, String value) {
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA1"); // 指定加密算法
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA1"); // 获取mac对象
            mac.init(keySpec);
            byte[] rawHmac = mac.doFinal(value.getBytes()); // 计算摘要
            // NO_WRAP keeps the Base64 text free of line breaks.
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return "";

    }
}

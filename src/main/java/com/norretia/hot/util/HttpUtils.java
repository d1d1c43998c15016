/*
 * Builds the two-field form that every request sends.
 */
package com.norretia.hot.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求参数
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * 获取初始化基本的公共参数：表单字段 reqCode（业务码）和 request（请求体 JSON）
     *
     * @param reqCode 业务码，如 "100000049"
     * @param body    JSONObject、JSON 字符串或 null（空请求体 "{}"）
     */
    public static Map<String, String> initHttpRequestJson(String reqCode, Object body) {
        Map<String, String> map = new HashMap<>();
        map.put("reqCode", reqCode);
        // The body is sent through toString, so a JSONObject becomes its JSON text, and null
        // becomes an empty object.
        map.put("request", body == null ? "{}" : body.toString());
        return map;
    }
}

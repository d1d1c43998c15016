package com.norretia.info.member.thappy.http.builder;

import com.norretia.info.member.thappy.http.request.PostJsonRequest;
import com.norretia.info.member.thappy.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a POST whose body is JSON.
 */
public class PostJsonBuilder extends OkHttpRequestBuilder {

    @Override
    public RequestCall build() {
        return new PostJsonRequest(url, tag, params, headers).build();
    }

    /** The body is this JSON string. */
    public RequestCall build(String json) {
        return new PostJsonRequest(url, tag, json, headers).build();
    }

    @Override
    public PostJsonBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Keeps the tag's hashCode, as PutJsonBuilder does; OkHttpUtils.cancelTag matches on it. */
    @Override
    public PostJsonBuilder tag(Object tag) {
        this.tag = tag == null ? null : tag.hashCode();
        return this;
    }

    @Override
    public PostJsonBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostJsonBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostJsonBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostJsonBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }
}

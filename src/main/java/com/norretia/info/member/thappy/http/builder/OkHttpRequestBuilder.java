/*
 * Defines the chainable contract for building an HTTP request: subclasses store url, tag, params
 * and headers in the shared protected fields, and each setter returns the builder. build() then
 * turns the collected state into a RequestCall.
 */
package com.norretia.info.member.thappy.http.builder;

import com.norretia.info.member.thappy.http.request.RequestCall;

import java.util.Map;

/**
 * RequestBuilder抽象类，便于扩展
 */
public abstract class OkHttpRequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public abstract OkHttpRequestBuilder url(String url);

    public abstract OkHttpRequestBuilder tag(Object tag);

    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);

    public abstract OkHttpRequestBuilder headers(Map<String, String> headers);

    public abstract OkHttpRequestBuilder addHeader(String key, String val);

    public abstract RequestCall build();

}

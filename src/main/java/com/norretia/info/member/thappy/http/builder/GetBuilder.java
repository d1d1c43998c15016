package com.norretia.info.member.thappy.http.builder;

import com.norretia.info.member.thappy.http.request.GetRequest;
import com.norretia.info.member.thappy.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a GET whose params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params, headers).build();
    }

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** Keeps the tag's hashCode, as PutJsonBuilder does; OkHttpUtils.cancelTag matches on it. */
    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag == null ? null : tag.hashCode();
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }
}

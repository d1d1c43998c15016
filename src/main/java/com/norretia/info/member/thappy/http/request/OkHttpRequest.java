package com.norretia.info.member.thappy.http.request;

import java.util.Map;

import okhttp3.Request;

/**
 * A request as its builder left it; subclasses make the okhttp3 Request for their method.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public abstract Request generateRequest();

    /** A builder with the url, the tag and the headers set. */
    protected Request.Builder baseBuilder() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }
}

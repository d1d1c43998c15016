package com.norretia.info.member.thappy.http.request;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with a JSON body: the given string, or else the params as a JSON object.
 */
public class PostJsonRequest extends OkHttpRequest {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    protected String json;

    public PostJsonRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.json = new Gson().toJson(params);
    }

    public PostJsonRequest(String url, Object tag, String json, Map<String, String> headers) {
        super(url, tag, null, headers);
        this.json = json;
    }

    @Override
    public Request generateRequest() {
        return baseBuilder().post(RequestBody.create(MEDIA_TYPE_JSON, json)).build();
    }
}

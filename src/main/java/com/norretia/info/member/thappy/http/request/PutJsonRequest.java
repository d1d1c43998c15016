package com.norretia.info.member.thappy.http.request;

import com.google.gson.Gson;
import com.norretia.info.member.thappy.http.builder.PutBuilder;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * PUT with a JSON body: the given string, or else the params as a JSON object. The file list of
 * PutJsonBuilder is kept but not sent: no caller adds a file.
 */
public class PutJsonRequest extends OkHttpRequest {
    protected String json;
    protected List<PutBuilder.FileInput> files;

    public PutJsonRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                          List<PutBuilder.FileInput> files) {
        super(url, tag, params, headers);
        this.json = new Gson().toJson(params);
        this.files = files;
    }

    public PutJsonRequest(String url, Object tag, String json, Map<String, String> headers,
                          List<PutBuilder.FileInput> files) {
        super(url, tag, null, headers);
        this.json = json;
        this.files = files;
    }

    @Override
    public Request generateRequest() {
        return baseBuilder().put(RequestBody.create(PostJsonRequest.MEDIA_TYPE_JSON, json)).build();
    }
}

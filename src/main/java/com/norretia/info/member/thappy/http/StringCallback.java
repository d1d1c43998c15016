package com.norretia.info.member.thappy.http;

import okhttp3.Request;

/**
 * Callback of RequestCall.execute: the body of a 2xx reply as a String, or the error. Both are
 * called on the main thread; neither is called once the request has been cancelled.
 */
public abstract class StringCallback {

    /** Transport failure or a non-2xx status. */
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}

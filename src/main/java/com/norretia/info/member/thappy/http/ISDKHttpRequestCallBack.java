package com.norretia.info.member.thappy.http;

import okhttp3.Request;

/**
 * Receives the outcome of one SDKModel request, on the main thread. The url names the endpoint;
 * obj holds what that endpoint's handler passes on (see SDKModel).
 */
public interface ISDKHttpRequestCallBack {

    /** The server answered with code 0. */
    void RequestSuccess(String url, Object... obj);

    /** The server answered with another code; obj[0] is its message. */
    void RequestFailure(String url, Object... obj);

    /** The request failed, or the reply could not be read. request may be null. */
    void RequestError(String url, Request request, Exception e, Object... obj);
}

package com.norretia.info.member.thappy.http.request;

import com.norretia.info.member.thappy.http.OkHttpUtils;
import com.norretia.info.member.thappy.http.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one request asynchronously and hands the reply to a StringCallback on the main thread.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public void execute(final StringCallback callback) {
        final Request request = okHttpRequest.generateRequest();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    final String body = response.body() == null ? "" : response.body().string();
                    if (call.isCanceled()) {
                        return;
                    }
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    sendError(call, request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(Call call, final Request request, final Exception e, final StringCallback callback) {
        // A cancelled request (its screen is gone) reports nothing.
        if (call.isCanceled()) {
            return;
        }
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}

package com.norretia.info.member.thappy.http;

import android.os.Handler;
import android.os.Looper;

import com.norretia.info.member.thappy.http.builder.GetBuilder;
import com.norretia.info.member.thappy.http.builder.PostJsonBuilder;
import com.norretia.info.member.thappy.http.builder.PutJsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the account module, the entry to its request builders, and the main-thread
 * handler that delivers every callback.
 */
public final class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /** GET with query parameters. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** POST with a JSON body. */
    public static PostJsonBuilder jsonPost() {
        return new PostJsonBuilder();
    }

    /** PUT with a JSON body. */
    public static PutJsonBuilder jsonPut() {
        return new PutJsonBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Cancels the queued and running requests built with this tag. The builders keep the tag's
     * hashCode (as PutJsonBuilder does), so that is what is matched.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        Object key = tag.hashCode();
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (key.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (key.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}

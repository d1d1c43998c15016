/*
 * Builds Retrofit instances that parse JSON with Gson and return RxJava2 types. All of them share
 * one OkHttp setup: a 15 s connect timeout and 20 s read and write timeouts. Two instances are
 * kept as lazy singletons behind synchronized getters. The download instance is rebuilt on every
 * call, because each one wraps responses for a different progress listener. The base URL comes
 * from a string resource, so the application context must exist before the first getter runs.
 */
package com.norretia.hot.net;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.net.download.DownloadProgressListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端。后台地址来自 res/values/settings.xml。
 */
public class AppClient {

    private static Retrofit telperRetrofit;
    private static Retrofit externalRetrofit;

    /**
     * Read from resources each time a Retrofit is built; Retrofit rejects a base URL that does not
     * end in a slash.
     */
    private static String baseUrl() {
        return MyApplication.getContext().getString(R.string.setting_backend_base_url);
    }

    private static OkHttpClient.Builder clientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
    }

    private static Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized makes the null check and the assignment one step, so two threads cannot each
     * build an instance.
     */
    public static synchronized Retrofit getTelperRetrofit() {
        if (telperRetrofit == null) {
            telperRetrofit = build(clientBuilder().build());
        }
        return telperRetrofit;
    }

    /**
     * 天气服务（ExternalApiStores）
     */
    public static synchronized Retrofit getExternalRetrofit() {
        if (externalRetrofit == null) {
            externalRetrofit = build(clientBuilder().build());
        }
        return externalRetrofit;
    }

    /**
     * 下载文件，进度交给 listener
     */
    public static Retrofit getDownLoadRetrofit(final DownloadProgressListener listener) {
        // A network interceptor wraps the body as it comes off the connection, so every download
        // request made through this client reports its progress.
        OkHttpClient client = clientBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        }).build();
        return build(client);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so the byte counter below keeps running across repeated
            // source() calls instead of restarting at zero.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // read returns -1 at end of stream, which adds nothing. For example, 1000
                        // bytes in chunks of 400, 400 and 200 report 400, 800 and 1000, then 1000
                        // again with the third argument true.
                        read += n != -1 ? n : 0;
                        // contentLength is -1 when the server sends no length, so the listener
                        // must not divide by it blindly; the listener runs on whatever thread
                        // reads the body.
                        listener.update(read, body.contentLength(), n == -1);
                        return n;
                    }
                });
            }
            return source;
        }
    }
}

package com.norretia.hot.ui.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norretia.hot.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** For the Mine screens' tests: a backend call made as another client would, and the toast's text. */
final class MineApi {

    private MineApi() {
    }

    /** POSTs one backend request (reqCode + request) and gives respBizMsg back. */
    static JsonObject post(String reqCode, JsonObject request) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + "/api")
                .post(new FormBody.Builder().add("reqCode", reqCode).add("request", request.toString()).build())
                .build()).execute().body().string();
        return new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("respBizMsg");
    }

    /** The text of the app's last toast (ToastUtils puts it in its own view), or null when none showed. */
    static String lastToast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_myToast)).getText().toString();
    }
}

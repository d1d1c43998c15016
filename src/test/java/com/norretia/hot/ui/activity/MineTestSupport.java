/*
 * Helpers for the Mine screen tests: one posts a request straight to the stub server's single
 * endpoint, one uses it to seed an interest for a user, and one reads the text of the last toast
 * whichever way it was built. The requests skip the app's screens, so tests can set up server
 * state before opening an activity.
 */
package com.norretia.hot.ui.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norretia.hot.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** What the Mine screens' tests share: a backend call made as another screen would, and the toast text. */
final class MineTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MineTestSupport() {
    }

    /** Posts one backend request (as the app's other screens do) and gives back its reply. */
    static JsonObject api(String reqCode, JsonObject request) throws Exception {
        // The request code and the JSON request go as two form fields to baseUrl plus "/api";
        // execute blocks, so the reply is complete when this returns.
        String body = new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + "/api")
                .post(new FormBody.Builder().add("reqCode", reqCode).add("request", request.toString()).build())
                .build()).execute().body().string();
        // The reply must be a JSON object; anything else makes getAsJsonObject throw and fails the
        // calling test.
        return new JsonParser().parse(body).getAsJsonObject();
    }

    /** Marks a seed service as interesting for the user, as the detail page's "interested" button does. */
    static void markInterested(String userId, String serviceId) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("uacUserId", userId);
        r.addProperty("privateServiceId", serviceId);
        r.addProperty("interestStatus", "1");
        api("100000013", r);
    }

    /** The text of the last toast (ToastUtils shows it in its own view), or null when none was shown. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null means no toast was shown in this test.
        if (toast == null) {
            return null;
        }
        // A toast with no custom view is a plain text toast, read through ShadowToast; otherwise
        // the text sits in the tv_myToast view of the app's own layout.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.tv_myToast)).getText().toString();
    }
}

package com.norretia.hot.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.ActiveServiceEntity;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** What the detail, booking and share tests share: a service as the detail page holds it, page loads, dialog text. */
final class DetailTestSupport {

    private DetailTestSupport() {
    }

    /** The service as the detail page gets it (100000009) and hands to the booking form. */
    static ActiveServiceEntity.DataBean serviceDetail(String serviceId, String userId) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("privateServiceId", serviceId);
        req.addProperty("uacUserId", userId);
        BaseResponseEntity<ActiveServiceEntity> entity = new Gson().fromJson(api("100000009", req),
                new TypeToken<BaseResponseEntity<ActiveServiceEntity>>() { }.getType());
        return entity.getData().getData();
    }

    /** A backend call as the app makes it; the reply's body. */
    static String api(String code, JsonObject req) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(StubServer.baseUrl() + "/api")
                .post(new FormBody.Builder().add("reqCode", code).add("request", req.toString()).build())
                .build()).execute().body().string();
    }

    /** Makes the platform's app count as installed (the share stand-in asks the package manager). */
    static void install(String appPackage) {
        PackageInfo info = new PackageInfo();
        info.packageName = appPackage;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = appPackage;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps the tile of a share sheet whose name holds this text. */
    static void clickTile(Dialog sheet, int recyclerId, String name) {
        RecyclerView tiles = sheet.findViewById(recyclerId);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (texts(tiles.getChildAt(i)).contains(name)) {
                tiles.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name + " in " + texts(tiles));
    }

    /**
     * Does what the web engine does for the page the web view was told to load: fetches it from
     * the stand-in server and reports start and finish to the page's client. Returns the page.
     */
    static String loadPage(WebView webView) throws IOException {
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        String html;
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (r.code() != 200) {
                throw new IOException("page " + url + " answered " + r.code());
            }
            html = r.body().string();
        }
        client.onPageFinished(webView, url);
        return html;
    }

    /** The first web view in this view tree. */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = webView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view the way a user does, a while after any tap before: the screens ignore a second
     * tap within a second (ButtonUtils), so that second is taken as gone by.
     */
    static void tap(View v) {
        try {
            java.lang.reflect.Field last = com.norretia.hot.util.ButtonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Calls a page's bridge as a WebView does: on its own thread, which has no looper. */
    static void fromPage(Runnable call) throws InterruptedException {
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                failed[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
    }

    /** The text of the app's latest toast (its own layout). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.norretia.hot.R.id.tv_myToast)).getText().toString();
    }

    /** Every text a dialog shows, one after another. */
    static String texts(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The shown view whose text is this one, or null. */
    static TextView withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}

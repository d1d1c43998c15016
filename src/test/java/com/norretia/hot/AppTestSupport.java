/*
 * Shared setup for Robolectric tests of the app against StubServer. freshServer must run first in
 * each test: it resets the server, registers the account module again and clears the login state
 * in Const.commonConstEntity. logIn can then fill that state for a seed user. The idle helpers
 * pump the main looper, where server replies are delivered, until a screen has caught up.
 */
package com.norretia.hot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.util.MD5Util;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** What the job tests share: the stand-in server, waiting on the main looper, a signed-in user. */
public final class AppTestSupport {

    /** The Activity the account module is registered with (as MainFragmentActivity is in the app). */
    public static Activity launcher;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in server (once per JVM), puts it back to its seed and signs the app out. The
     * account module is set up as the launcher does it (MainFragmentActivity.judgeIsIconOpen), so a
     * screen can be started on its own.
     */
    public static void freshServer() {
        // start takes effect once per JVM while reset runs every time, so each test begins from
        // the same seed data whatever earlier tests changed.
        StubServer.start();
        StubServer.reset();
        clicksEnabled();
        // The launcher registers the module with itself, an Activity: so does this stand-in host.
        launcher = Robolectric.buildActivity(Activity.class).create().get();
        IMSdk.SdkInit(launcher);
        // The base URL comes from the app's own constants, so the module talks to the server the
        // app is configured for.
        IMSdk.setBaseUrl(Const.commonConstEntity.getSdkBaseUrl());
        // Clearing these four fields makes every test start signed out; logIn sets the same four.
        Const.commonConstEntity.setREQUEST_LOGIN_OK(false);
        Const.commonConstEntity.setTOKEN("");
        Const.commonConstEntity.setUSER_ID("");
        Const.commonConstEntity.setCheckLoginResponseEntity(null);
    }

    /**
     * Butterknife's click listeners take one click until the main looper runs the listener that lets
     * clicks through again; a test that ends right after a click would leave that switch off for the
     * next test in the same sandbox.
     */
    public static void clicksEnabled() {
        try {
            // The field is static, hence the null target; if Butterknife renames it, the lookup
            // fails and surfaces here as an AssertionError.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), at most 10 s. */
    public static void idleUntil(String what, Callable<Boolean> condition) {
        // Each round idles the looper before checking, so work that is already queued is processed
        // before the condition is first tested.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives server threads time to post replies, which the next idle
                // then runs.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // A condition that throws ends the wait at once, with the description as the message;
            // running out of time reaches fail below instead.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for: " + what);
    }

    /** Lets the main looper and the server settle for a short while. */
    public static void idle() {
        // Ten rounds of 20 ms, about 200 ms in all, followed by one last idle so anything posted
        // during the final sleep still runs.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of losing it; the loop itself carries on.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a seed user in as the app does after the account module's login: a password login at the
     * sign-in stand-in gives the token, then the login check (100000018) fills Const.commonConstEntity.
     */
    public static void logIn(String mobile) throws Exception {
        OkHttpClient client = new OkHttpClient();
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        // The seed password is sent hashed through MD5Util.
        login.addProperty("password", MD5Util.encrypt("abc12345"));
        String sdk = StubServer.baseUrl() + "/sdk/mobile/registration/password";
        JsonObject reply = new JsonParser().parse(client.newCall(new Request.Builder().url(sdk)
                .post(RequestBody.create(MediaType.parse("application/json"), login.toString())).build())
                .execute().body().string()).getAsJsonObject();
        // The reply's data object supplies both userId and token; a reply without data makes the
        // next line throw and fails the test.
        JsonObject user = reply.getAsJsonObject("data");
        JsonObject check = new JsonObject();
        check.addProperty("uacUserId", user.get("userId").getAsString());
        // The device id from MyApplication.getIMEI() goes to the login check together with the
        // user id.
        check.addProperty("deviceId", MyApplication.getIMEI());
        String body = client.newCall(new Request.Builder().url(StubServer.baseUrl() + "/api")
                .post(new FormBody.Builder().add("reqCode", "100000018").add("request", check.toString()).build())
                .build()).execute().body().string();
        // The TypeToken keeps the generic type, so Gson builds a CheckLoginResponseEntity for data
        // instead of a map.
        BaseResponseEntity<CheckLoginResponseEntity> entity = new Gson().fromJson(body,
                new TypeToken<BaseResponseEntity<CheckLoginResponseEntity>>() { }.getType());
        Const.commonConstEntity.setTOKEN(user.get("token").getAsString());
        Const.commonConstEntity.setUSER_ID(user.get("userId").getAsString());
        Const.commonConstEntity.setCheckLoginResponseEntity(entity.getData());
        // The login flag is set last, once the token, user id and check result it stands for are
        // in place.
        Const.commonConstEntity.setREQUEST_LOGIN_OK(true);
    }
}

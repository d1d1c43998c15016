/*
 * Drives the account screens end to end under Robolectric against StubServer, whose user records
 * the tests read back to see what each screen saved. Each test registers a LoginRecorder with
 * IMSdk, whose fields show which results the SDK reported to the app, and tearDown removes it
 * again. Screens are reached the way the app reaches them. An IMSdk entry point or a click starts
 * an intent, the test takes it from a shadow, checks its target class and builds that activity
 * from it. Server replies arrive asynchronously, so the tests wait with AppTestSupport.idleUntil
 * on a visible effect such as a toast or a filled field before asserting.
 */
package com.norretia.info.member.thappy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.common.Const;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.activity.passport.UACInfoActivity;
import com.norretia.info.member.thappy.activity.passport.UACInfoEditActivity;
import com.norretia.info.member.thappy.activity.passport.UACModifyPhoneActivity;
import com.norretia.info.member.thappy.activity.passport.UACModifyPwdActivity;
import com.norretia.info.member.thappy.activity.passport.UACPassportActivity;
import com.norretia.info.member.thappy.activity.password.UACFindBackPwdActivity;
import com.norretia.info.member.thappy.activity.password.UACFindBackPwdSecondActivity;
import com.norretia.info.member.thappy.constant.LoginTypeSetting;
import com.norretia.info.member.thappy.util.MD5Util;
import com.norretia.info.mobile.sdk.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account jobs after sign-in (passport, real-name info, phone, password, certification) and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;
    /**
     * Its fields stay null until the SDK reports the matching result, which is what several tests
     * wait on.
     */
    private LoginRecorder recorder;
    /**
     * A plain activity passed to IMSdk calls, so the screens they start can be read from its
     * shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        // freshServer runs before every test, and tests below change users' phones and passwords
        // at the server and then read them back, so each relies on starting from that state.
        AppTestSupport.freshServer();
        app = RuntimeEnvironment.getApplication();
        recorder = new LoginRecorder();
        IMSdk.addCallback(recorder);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Removing the callback keeps this test's recorder from being told about results in later
        // tests.
        IMSdk.removeCallback();
    }

    /** Puts the prefs an earlier login of the user left behind (LoginReceiver writes them). */
    private void signedInBefore(String mobile) throws Exception {
        // logIn fills the shared constants first; the prefs are then written from them and from
        // the server's record, so the certificated flag matches the server.
        AppTestSupport.logIn(mobile);
        JsonObject user = StubServer.user(Const.commonConstEntity.getUSER_ID());
        app.getSharedPreferences("share_data", 0).edit()
                .putString("token", Const.commonConstEntity.getTOKEN())
                .putString("user_id", Const.commonConstEntity.getUSER_ID())
                .putString("mobile", mobile).putString("login_mobile", mobile)
                .putBoolean("certificated", user.get("certificated").getAsBoolean()).commit();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The target class is asserted before building, so a test fails on a wrong screen instead of
     * building an activity from an intent meant for another.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen started (the permission requests BaseActivity makes are not screens), or null. */
    private Intent nextScreen() {
        // Intents with no component, such as permission requests, are consumed and skipped; only
        // when the application started no screen does it look at what the launcher activity
        // started.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return shadowOf(AppTestSupport.launcher).getNextStartedActivity();
    }

    /** The next screen the activity started, past its permission requests (BaseActivity asks in onCreate). */
    private static Intent screenFrom(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    /** The first intent the activity started for a result for the screen, skipping the others, or null. */
    private static Intent startedForResult(Activity a, Class<?> screen) {
        // Non-matching intents are consumed while searching, so a later call will not see them
        // again.
        for (ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult(); i != null;
                i = shadowOf(a).getNextStartedActivityForResult()) {
            if (i.intent.getComponent() != null && screen.getName().equals(i.intent.getComponent().getClassName())) {
                return i.intent;
            }
        }
        return null;
    }

    private static String prefs(String key) {
        // Reads the same "share_data" file in mode 0 that signedInBefore writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).getString(key, null);
    }

    @Test
    public void passportHubShowsTheUserFromTheServerAndOpensItsEntries() throws Exception {
        UACPassportActivity signedOut = Robolectric.buildActivity(UACPassportActivity.class).setup().get();
        // With no saved login, the hub shows the expired-login toast and leaves the name empty.
        AppTestSupport.idleUntil("not signed in", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(signedOut, R.id.passport_ac_tv_info));

        signedInBefore("13800000001");
        UACPassportActivity a = Robolectric.buildActivity(UACPassportActivity.class).setup().get();
        // After signedInBefore, the name appears only once the server's user record has loaded, so
        // the test waits for it.
        AppTestSupport.idleUntil("user shown", () -> "张明".equals(text(a, R.id.passport_ac_tv_info)));
        assertEquals("13800000001", text(a, R.id.passport_ac_tv_phone));

        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.passport_ac_rl_info).performClick();
        assertEquals(UACInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.passport_ac_rl_phone).performClick();
        // The phone entry opens the face-liveness screen rather than the phone screen itself.
        assertEquals(FaceLivenessModifyPhoneActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.passport_ac_rl_pwd).performClick();
        assertEquals(UACModifyPwdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realNameInfoShowsTheServersRecordAndTheEnglishNameIsSavedThere() throws Exception {
        signedInBefore("13800000001");
        // realNameInfo starts UACInfoActivity from host, and start checks that before building it.
        IMSdk.realNameInfo(host);
        UACInfoActivity info = start(UACInfoActivity.class, shadowOf(host).getNextStartedActivity());
        AppTestSupport.idleUntil("info shown", () -> "张明".equals(text(info, R.id.info_ac_tv_name)));
        assertEquals("男", text(info, R.id.info_ac_tv_sex));
        assertEquals("1985年01月01日", text(info, R.id.info_ac_tv_birthday));
        assertEquals("身份证", text(info, R.id.info_ac_tv_type));
        assertEquals("110101198501010011", text(info, R.id.info_ac_tv_number));
        assertEquals("ZHANG MING", text(info, R.id.info_ac_tv_en));

        info.findViewById(R.id.info_ac_fl_pinyin).performClick();
        // The pinyin row opens the edit screen for a result; the same intent is later handed back
        // through receiveResult to play the return.
        ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
        UACInfoEditActivity e = start(UACInfoEditActivity.class, edit.intent);
        assertEquals("张明", text(e, R.id.edit_ac_et_name));
        // The to-pinyin button fills the family and given name fields in lower case from the
        // Chinese name.
        e.findViewById(R.id.edit_ac_tv_topinyin).performClick();
        assertEquals("zhang", text(e, R.id.edit_ac_et_pinyin));
        assertEquals("ming", text(e, R.id.edit_ac_et_pinyin2));

        // An empty given-name field is refused with a toast, and the screen stays open.
        type(e, R.id.edit_ac_et_pinyin2, "");
        e.findViewById(R.id.edit_ac_btn_ok).performClick();
        assertEquals(e.getString(R.string.pinyin_can_not_be_empty2), ShadowToast.getTextOfLatestToast());

        type(e, R.id.edit_ac_et_pinyin2, "xiaoming");
        e.findViewById(R.id.edit_ac_btn_ok).performClick();
        AppTestSupport.idleUntil("English name saved", () -> e.isFinishing());
        // The server stores the given name in upper case, and the edit screen finishes with
        // RESULT_OK.
        assertEquals("XIAOMING", StubServer.user("u10001").get("lastName").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());

        // Robolectric does not deliver the edit screen's result by itself, so it is handed to the
        // info screen, which reloads and shows the new English name.
        shadowOf(info).receiveResult(edit.intent, Activity.RESULT_OK, null);
        AppTestSupport.idleUntil("info reloaded", () -> "ZHANG XIAOMING".equals(text(info, R.id.info_ac_tv_en)));
    }

    @Test
    public void modifyPhoneMovesTheAccountToTheNewNumber() throws Exception {
        signedInBefore("13800000003");
        IMSdk.modifyPhone(host);
        UACModifyPhoneActivity a = start(UACModifyPhoneActivity.class, shadowOf(host).getNextStartedActivity());
        // The current number is read from the prefs that signedInBefore wrote.
        assertEquals("当前密保手机号：13800000003", text(a, R.id.modify_phone_comment));

        // A number already held by another user is refused as soon as a code is asked for.
        type(a, R.id.reset_phone_ac_et_phone, "13800000001");
        a.findViewById(R.id.reset_phone_ac_tv_code).performClick();
        AppTestSupport.idleUntil("number in use refused", () -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.reset_phone_ac_et_phone, "13900000009");
        a.findViewById(R.id.reset_phone_ac_tv_code).performClick();
        AppTestSupport.idleUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // StubServer.lastCode gives the code the server issued for that number, which is what the
        // user would have typed.
        type(a, R.id.reset_phone_ac_et_code, StubServer.lastCode("13900000009"));
        a.findViewById(R.id.reset_phone_ac_btn_ok).performClick();
        AppTestSupport.idleUntil("the app told", () -> recorder.newMobile != null);

        // Success shows in four places: the callback to the app, the server record, the saved
        // phone and the saved token, which equals the server's current token for the user.
        assertEquals("13900000009", recorder.newMobile);
        assertEquals("13900000009", StubServer.user("u10003").get("mobile").getAsString());
        assertEquals("13900000009", prefs("mobile"));
        assertEquals(StubServer.token("u10003"), prefs("token"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void modifyPasswordSetsTheNewPasswordAtTheServer() throws Exception {
        signedInBefore("13800000002");
        IMSdk.modifyPassword(host);
        UACModifyPwdActivity a = start(UACModifyPwdActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("13800000002", text(a, R.id.reset_pwd_ac_tv_mobile));

        a.findViewById(R.id.reset_pwd_ac_tv_code).performClick();
        AppTestSupport.idleUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.reset_pwd_ac_et_1, "newpass88");
        type(a, R.id.reset_pwd_ac_et_2, "newpass89");
        type(a, R.id.reset_pwd_ac_et_code, StubServer.lastCode("13800000002"));
        a.findViewById(R.id.reset_pwd_ac_btn_ok).performClick();
        // New passwords that differ are refused locally with a toast before any request.
        assertEquals(a.getString(R.string.the_password_entered_two_times_is_inconsistent), ShadowToast.getTextOfLatestToast());

        type(a, R.id.reset_pwd_ac_et_2, "newpass88");
        a.findViewById(R.id.reset_pwd_ac_btn_ok).performClick();
        AppTestSupport.idleUntil("the app told", () -> recorder.modifyPasswordToken != null);

        // The server keeps the MD5 of the password, so the expected value is MD5Util.encrypt of
        // the typed text.
        assertEquals(MD5Util.encrypt("newpass88"), StubServer.user("u10002").get("passwordMd5").getAsString());
        assertEquals(StubServer.token("u10002"), recorder.modifyPasswordToken);
        assertEquals(StubServer.token("u10002"), prefs("token"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void findPasswordInTwoStepsFromTheLoginScreen() {
        // startLogin gets the application as its context, so the login screen is read from the
        // application's shadow.
        IMSdk.startLogin(app, null, com.norretia.hot.R.mipmap.default_photo, 2, new LoginTypeSetting());
        UACLoginCodeActivity login = start(UACLoginCodeActivity.class, shadowOf(app).getNextStartedActivity());
        login.findViewById(R.id.login_pwd_ac_tv_find).performClick();
        UACFindBackPwdActivity first = start(UACFindBackPwdActivity.class, screenFrom(login));

        type(first, R.id.find_pwd_et_phone, "13800000003");
        first.findViewById(R.id.find_pwd_tv_code).performClick();
        AppTestSupport.idleUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(first, R.id.find_pwd_et_code, StubServer.lastCode("13800000003"));
        first.findViewById(R.id.find_pwd_btn_next).performClick();
        // The one-element array lets the lambda given to idleUntil hand the found intent back to
        // the test.
        Intent[] next = new Intent[1];
        // The second step is started for a result only after the server accepts the code, so the
        // test polls for it.
        AppTestSupport.idleUntil("second step", () -> (next[0] = startedForResult(first, UACFindBackPwdSecondActivity.class)) != null);

        UACFindBackPwdSecondActivity second = start(UACFindBackPwdSecondActivity.class, next[0]);
        type(second, R.id.find_pwd_2_et_pwd_1, "");
        second.findViewById(R.id.find_pwd_2_btn_ok).performClick();
        assertEquals(second.getString(R.string.the_password_can_not_be_empty_please_confirm), ShadowToast.getTextOfLatestToast());

        type(second, R.id.find_pwd_2_et_pwd_1, "found123");
        type(second, R.id.find_pwd_2_et_pwd_2, "found123");
        second.findViewById(R.id.find_pwd_2_btn_ok).performClick();
        AppTestSupport.idleUntil("the app told", () -> recorder.findPasswordToken != null);

        assertEquals(MD5Util.encrypt("found123"), StubServer.user("u10003").get("passwordMd5").getAsString());
        assertEquals(StubServer.token("u10003"), prefs("token"));
        assertEquals("u10003", prefs("user_id"));
        // After the reset, the login screen's phone field holds the number; spaces the field shows
        // are removed before comparing.
        assertEquals("13800000003", text(login, R.id.login_code_ac_et_phone).replace(" ", ""));
        assertTrue(second.isFinishing());
    }

    @Test
    public void findPasswordOfACertificatedUserStopsAtTheFaceCheck() {
        // No sign-in comes first, because recovering a password starts from the phone number
        // alone.
        UACFindBackPwdActivity first = Robolectric.buildActivity(UACFindBackPwdActivity.class).setup().get();
        type(first, R.id.find_pwd_et_phone, "13800000001");
        first.findViewById(R.id.find_pwd_tv_code).performClick();
        AppTestSupport.idleUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(first, R.id.find_pwd_et_code, StubServer.lastCode("13800000001"));
        first.findViewById(R.id.find_pwd_btn_next).performClick();
        Intent[] face = new Intent[1];
        // Polls for the first intent started for a result that names a component, skipping
        // permission requests.
        AppTestSupport.idleUntil("face step", () -> {
            ShadowActivity.IntentForResult next = shadowOf(first).getNextStartedActivityForResult();
            while (next != null && next.intent.getComponent() == null) {
                next = shadowOf(first).getNextStartedActivityForResult();
            }
            return (face[0] = next == null ? null : next.intent) != null;
        });

        start(FaceLivenessFindPwdActivity.class, face[0]);
        // Face recognition is not authorised in this run, so the face screen shows this toast and
        // goes no further.
        assertEquals("人脸识别服务未授权，暂时无法刷脸验证", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        // The password stays as it was and the app is never sent a token.
        assertEquals(MD5Util.encrypt("abc12345"), StubServer.user("u10001").get("passwordMd5").getAsString());
        assertNull(recorder.findPasswordToken);
    }

    @Test
    public void certificationAfterLoginTakesTypedDetailsUpToTheFaceStep() {
        // Camera and storage are granted up front so the OCR and face steps do not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IMSdk.startLogin(app, null, com.norretia.hot.R.mipmap.default_photo, 2, new LoginTypeSetting());
        UACLoginCodeActivity login = start(UACLoginCodeActivity.class, shadowOf(app).getNextStartedActivity());
        type(login, R.id.login_code_ac_et_phone, "13800000003");
        type(login, R.id.login_pwd_ac_et_pwd, "abc12345");
        login.findViewById(R.id.login_code_ac_btn_login).performClick();
        Intent[] started = new Intent[1];
        // Logging in as a user who is not certificated starts the certification screen instead of
        // finishing the login, so no token has reached the app yet.
        AppTestSupport.idleUntil("certification asked", () -> (started[0] = nextScreen()) != null);
        assertNull(recorder.token);

        Intent asked = started[0];
        assertEquals("u10003", asked.getStringExtra("userId"));
        UACCertActivity cert = start(UACCertActivity.class, asked);
        assertEquals("实名认证", text(cert, R.id.title_tv_title));
        cert.findViewById(R.id.auth_ac_iv_ocr).performClick();
        // The OCR button only shows the licence toast and never starts the camera screen.
        AppTestSupport.idleUntil("OCR licence refused",
                () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OCR licence not granted"));
        assertNull(startedForResult(cert, CameraActivity.class));

        cert.findViewById(R.id.auth_ac_btn_ok).performClick();
        // An empty ID number is the first thing refused.
        assertEquals(cert.getString(R.string.id_card_number_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // a space typed after the first six digits is dropped
        type(cert, R.id.auth_ac_et_number, "110101 ");
        assertEquals("110101", text(cert, R.id.auth_ac_et_number));

        type(cert, R.id.auth_ac_et_number, "110101199003070039");
        type(cert, R.id.auth_ac_et_name, "王芳");
        type(cert, R.id.auth_ac_et_pinyin, "wang");
        type(cert, R.id.auth_ac_et_pinyin2, "fang");
        cert.findViewById(R.id.auth_ac_btn_ok).performClick();
        // a wrong check digit is refused
        assertEquals(cert.getString(R.string.id_card_input_is_not_valid_please_confirm), ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(cert, FaceLivenessCertActivity.class));

        type(cert, R.id.auth_ac_et_number, "110101199003070038");
        cert.findViewById(R.id.auth_ac_btn_ok).performClick();
        // A valid number starts the face screen for a result, carrying the typed details, the
        // pinyin in upper case and the user's current token.
        Intent face = startedForResult(cert, FaceLivenessCertActivity.class);
        assertEquals("110101199003070038", face.getStringExtra("number"));
        assertEquals("王芳", face.getStringExtra("name"));
        assertEquals("WANG", face.getStringExtra("firstName"));
        assertEquals("FANG", face.getStringExtra("lastName"));
        assertEquals(StubServer.token("u10003"), face.getStringExtra("token"));

        start(FaceLivenessCertActivity.class, face);
        assertEquals("人脸识别服务未授权，暂时无法刷脸验证", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle();
        // The face step never completes, so the server record stays uncertificated and the app
        // gets no token.
        assertFalse(StubServer.user("u10003").get("certificated").getAsBoolean());
        assertNull(recorder.token);
    }

    @Test
    public void agreementPagesShowTheirPages() throws Exception {
        IMSdk.startLogin(app, null, com.norretia.hot.R.mipmap.default_photo, 1, new LoginTypeSetting());
        UACLoginCodeActivity login = start(UACLoginCodeActivity.class, shadowOf(app).getNextStartedActivity());
        int[] links = {R.id.login_code_ac_tv_agreement, R.id.login_code_ac_tv_privacy};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < links.length; i++) {
            // Each link opens UACWebViewActivity with the title and URL as extras. The web view
            // must have loaded exactly that URL, and the asset behind it must have the same title
            // as its heading.
            login.findViewById(links[i]).performClick();
            Intent intent = screenFrom(login);
            UACWebViewActivity page = start(UACWebViewActivity.class, intent);
            assertEquals(titles[i], intent.getStringExtra("title"));
            WebView web = findWebView(page.getWindow().getDecorView());
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(intent.getStringExtra("url"), url);
            assertTrue(asset(url).contains("<h1>" + titles[i] + "</h1>"));
        }
        // The verification agreement is checked only in the assets, since neither link tested here
        // opens it.
        assertTrue(asset("file:///android_asset/uac_verification.html").contains("<h1>实名认证协议</h1>"));
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null when there
     * is none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /**
     * Strips the asset URL prefix to get the path AssetManager opens, then reads the whole file,
     * since the \A delimiter makes next() return everything up to the end; UTF-8 keeps the Chinese
     * headings intact.
     */
    private static String asset(String url) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open(url.substring("file:///android_asset/".length()))) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}

/*
 * Drives each sign-in path of the account module end to end under Robolectric. IMSdk.startLogin
 * picks a screen by login type; the test builds that activity from the started intent, types into
 * its fields, clicks, and waits until the result reaches the LoginRecorder registered as the IMSdk
 * callback. Codes, tokens and user ids are read back from StubServer, so each assertion compares
 * what the screen delivered with what the server issued. Where a path needs an earlier session,
 * share_data preferences stand in for it. setUp registers a recorder and tearDown removes it, so
 * no test sees another's result.
 */
package com.norretia.info.member.thappy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.common.Const;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.constant.LoginTypeSetting;
import com.norretia.info.mobile.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The sign-in jobs of the account module, started through IMSdk.startLogin as the app does. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private Application app;
    private LoginRecorder recorder;

    @Before
    public void setUp() {
        AppTestSupport.freshServer();
        app = RuntimeEnvironment.getApplication();
        recorder = new LoginRecorder();
        // Registered on every run; the last test relies on callbacks stacking, with the newest one
        // receiving results.
        IMSdk.addCallback(recorder);
    }

    @After
    public void tearDown() {
        // removeCallback takes no argument and, as the last test shows, drops the newest callback.
        // Any test that adds one must remove it so the stack ends as setUp left it.
        IMSdk.removeCallback();
    }

    /** IMSdk.startLogin with the given type; returns the screen it asked for. */
    private Intent startLogin(int type) {
        // Uses the app package's default_photo icon and a LoginTypeSetting with its defaults; only
        // the fingerprint path needs a customised setting.
        IMSdk.startLogin(app, null, com.norretia.hot.R.mipmap.default_photo, type, new LoginTypeSetting());
        // Under Robolectric nothing is really launched, so the intent is taken back from the
        // application's queue of started activities. The result is null when startLogin opened
        // nothing, which the last test checks.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Puts the prefs an earlier login of the user left behind (LoginReceiver writes them). */
    private void signedInBefore(String mobile) throws Exception {
        // Const.commonConstEntity is read straight after logIn, so the token and user id copied
        // below are the ones for this mobile.
        AppTestSupport.logIn(mobile);
        // commit writes synchronously, so the values are in place before the screen under test
        // reads them. certificated true marks the stored user as verified.
        app.getSharedPreferences("share_data", 0).edit()
                .putString("token", Const.commonConstEntity.getTOKEN())
                .putString("user_id", Const.commonConstEntity.getUSER_ID())
                .putString("mobile", mobile).putString("login_mobile", mobile)
                .putBoolean("certificated", true).commit();
    }

    /**
     * setText skips key events, but any TextWatcher on the field still fires.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Type 1 opens the code screen. The test asks for a code, reads the code the stub server
     * issued for that mobile, and signs in with it.
     */
    @Test
    public void codeLoginWithTheSmsCodeReachesTheAppsCallback() {
        Intent intent = startLogin(1);
        assertEquals(UACLoginCodeActivity.class.getName(), intent.getComponent().getClassName());
        UACLoginCodeActivity a = Robolectric.buildActivity(UACLoginCodeActivity.class, intent).setup().get();

        type(a, R.id.login_code_ac_et_phone, "13800000001");
        a.findViewById(R.id.login_code_ac_tv_code).performClick();
        // Waits for both the stored code and the code-sent toast. The code read next is then the
        // one just issued, and the screen has already handled the reply.
        AppTestSupport.idleUntil("code sent", () -> StubServer.lastCode("13800000001") != null
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = StubServer.lastCode("13800000001");

        type(a, R.id.login_code_ac_et_code, code);
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        AppTestSupport.idleUntil("login reaches the app", () -> recorder.token != null);

        // u10001 is the stub user behind 13800000001, and the token must be exactly the one the
        // server issued for it.
        assertEquals(StubServer.token("u10001"), recorder.token);
        assertEquals("u10001", recorder.user.userId);
        assertTrue(recorder.user.certificated);
        assertTrue(a.isFinishing());
        // The screen persists the session as well as calling back; the user id lands under the
        // same share_data key that signedInBefore writes.
        assertEquals("u10001", app.getSharedPreferences("share_data", 0).getString("user_id", null));
    }

    @Test
    public void codeLoginRefusesAWrongOrEmptyCodeAndABadMobile() {
        UACLoginCodeActivity a = Robolectric.buildActivity(UACLoginCodeActivity.class, startLogin(1)).setup().get();

        // A seven-digit mobile fails the format check. Its toast is asserted right after the
        // click, so the check runs synchronously without waiting on the server.
        type(a, R.id.login_code_ac_et_phone, "1380000");
        type(a, R.id.login_code_ac_et_code, "123456");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        assertEquals("手机号格式不正确，请确认", ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_code_ac_et_phone, "13800000001");
        // An empty code and a code that is not six digits get separate toasts; 12ab trips the
        // six-digit rule.
        type(a, R.id.login_code_ac_et_code, "");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        assertEquals("验证码不能为空，请确认", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_code_ac_et_code, "12ab");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        assertEquals("验证码为6位数字，请确认", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.login_code_ac_tv_code).performClick();
        AppTestSupport.idleUntil("code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of 000000 and 111111 differs from the issued code, so the code typed is
        // wrong whatever the stub server sent.
        String wrong = StubServer.lastCode("13800000001").equals("000000") ? "111111" : "000000";
        type(a, R.id.login_code_ac_et_code, wrong);
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        AppTestSupport.idleUntil("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // One more idle lets any late reply land before checking that no login reached the app and
        // the screen stayed open.
        AppTestSupport.idle();
        assertNull(recorder.token);
        assertTrue(!a.isFinishing());
    }

    /** The fingerprint screen as startLogin type 3 opens it, with a sensor that holds one enrolled finger. */
    private UACLoginFingerActivity fingerprintScreen(ShadowFingerprintManager sensor) {
        // The fingerprint screen works with keys in an AndroidKeyStore provider, which the JVM
        // lacks, so the in-memory store is installed first.
        TestKeyStore.install();
        // Puts the device into the state a fingerprint login needs: the feature flag, detected
        // hardware, one enrolled finger and a secure keyguard. The setting also switches
        // fingerprint on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        LoginTypeSetting setting = new LoginTypeSetting();
        setting.fingerprint = true;
        IMSdk.startLogin(app, null, com.norretia.hot.R.mipmap.default_photo, 3, setting);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UACLoginFingerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UACLoginFingerActivity.class, intent).setup().get();
    }

    @Test
    public void fingerprintLoginSendsTheStoredTokenOnceTheSensorMatches() throws Exception {
        signedInBefore("13800000001");
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        UACLoginFingerActivity a = fingerprintScreen(sensor);
        // The greeting starts with the stored mobile and a full-width comma, which shows the
        // screen read the preferences written by signedInBefore.
        assertTrue(((TextView) a.findViewById(R.id.login_finger_ac_tv_phone)).getText().toString().startsWith("13800000001，"));
        TextView exit = a.findViewById(R.id.title_fm_right); // the only way out: a word a finger can tap
        // isShown plus non-empty text requires a visible word; 48 by 48 is the smallest tap target
        // this check accepts.
        assertTrue(exit.isShown() && exit.getText().length() > 0 && exit.getWidth() >= 48 && exit.getHeight() >= 48);

        // Only a match from the shadow sensor sends the stored token. The callback then gets the
        // same token and user that a code login for this mobile would give.
        sensor.authenticationSucceeds();
        AppTestSupport.idleUntil("login reaches the app", () -> recorder.token != null);

        assertEquals(StubServer.token("u10001"), recorder.token);
        assertEquals("u10001", recorder.user.userId);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fingerprintMismatchOffersRetryAndAnExpiredTokenLeadsToCodeLogin() throws Exception {
        signedInBefore("13800000001");
        // Overwrites the token that signedInBefore stored, so the server refuses it on the
        // fingerprint login.
        app.getSharedPreferences("share_data", 0).edit().putString("token", "expired").commit();
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        UACLoginFingerActivity a = fingerprintScreen(sensor);

        // A mismatch opens a dialog with the failed message. After its left button is clicked the
        // sensor is still in use, since the next match goes through.
        sensor.authenticationFails();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals(a.getString(R.string.fingerprint_login_failed),
                ((TextView) failed.findViewById(R.id.dialog_layout_tv_info)).getText().toString());
        failed.findViewById(R.id.dialog_layout_tv_left).performClick();

        sensor.authenticationSucceeds();
        // The refused token must end three ways: the expired toast, the code screen being started
        // and this screen finishing, with nothing sent to the app.
        AppTestSupport.idleUntil("expired token refused", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UACLoginCodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(recorder.token);
    }

    @Test
    public void passwordLoginReachesTheAppsCallbackAndAWrongPasswordIsRefused() {
        // Type 2 also opens the code screen, but in its password layout: the password row shows
        // and the code row is gone.
        Intent intent = startLogin(2);
        assertEquals(UACLoginCodeActivity.class.getName(), intent.getComponent().getClassName());
        UACLoginCodeActivity a = Robolectric.buildActivity(UACLoginCodeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_code_ac_rl_pwd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_code_ac_rl_code).getVisibility());

        type(a, R.id.login_code_ac_et_phone, "13800000002");
        // abc fails the local password rule at once, without a server round trip. abc99999 passes
        // that rule but the server refuses it, and abc12345 is accepted.
        type(a, R.id.login_pwd_ac_et_pwd, "abc");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        assertEquals(a.getString(R.string.password_is_not_valid_please_confirm_2), ShadowToast.getTextOfLatestToast());

        type(a, R.id.login_pwd_ac_et_pwd, "abc99999");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        AppTestSupport.idleUntil("wrong password refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(recorder.token);

        type(a, R.id.login_pwd_ac_et_pwd, "abc12345");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        AppTestSupport.idleUntil("login reaches the app", () -> recorder.token != null);

        // 13800000002 belongs to stub user u10002.
        assertEquals(StubServer.token("u10002"), recorder.token);
        assertEquals("u10002", recorder.user.userId);
        assertTrue(a.isFinishing());
    }

    @Test
    public void thePasswordScreenLogsInWithThePassword() {
        // startLogin runs first and its intent is thrown away. The standalone password screen is
        // then built from a bare intent.
        IMSdk.startLogin(app, null, com.norretia.hot.R.mipmap.default_photo, 2, new LoginTypeSetting());
        shadowOf(app).getNextStartedActivity();
        UACLoginPwdActivity a = Robolectric.buildActivity(UACLoginPwdActivity.class,
                new Intent(app, UACLoginPwdActivity.class)).setup().get();

        type(a, R.id.login_pwd_ac_et_phone, "13800000001");
        type(a, R.id.login_pwd_ac_et_pwd, "abc12345");
        a.findViewById(R.id.login_pwd_ac_btn_ok).performClick();
        AppTestSupport.idleUntil("login reaches the app", () -> recorder.token != null);

        assertEquals(StubServer.token("u10001"), recorder.token);
        assertTrue(a.isFinishing());
    }

    @Test
    public void faceScreensOpenAndStopAtTheFaceLicenceCheck() throws Exception {
        signedInBefore("13800000001");
        // The not-licensed toast that every face screen below must show as soon as it starts.
        String refused = "人脸识别服务未授权，暂时无法刷脸验证";

        Intent intent = startLogin(4);
        assertEquals(FaceLivenessVerifyActivity.class.getName(), intent.getComponent().getClassName());
        FaceLivenessVerifyActivity verify = Robolectric.buildActivity(FaceLivenessVerifyActivity.class, intent).setup().get();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) verify.findViewById(R.id.secret_phone)).getText().toString().startsWith("13800000001，"));
        // The switch link is the way out of face verification; it starts the code screen.
        verify.findViewById(R.id.face_tv_switch).performClick();
        assertEquals(UACLoginCodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The toast is reset between screens, so each assertion sees the toast of the screen just
        // built and not one left by the previous screen.
        ShadowToast.reset();
        // The device check is opened here from its extras alone (userId, mobile and cert) rather
        // than through an IMSdk call.
        Intent device = new Intent(app, FaceLivenessDeviceActivity.class)
                .putExtra("userId", "u10001").putExtra("mobile", "13800000001").putExtra("cert", true);
        FaceLivenessDeviceActivity check = Robolectric.buildActivity(FaceLivenessDeviceActivity.class, device).setup().get();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open rather than finishing.
        assertTrue(!check.isFinishing());

        ShadowToast.reset();
        // verifyFace and modifyPhone start their screens from an activity, so a plain host
        // activity is built to capture the started intents.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMSdk.verifyFace(host, 7, "人脸验证");
        Robolectric.buildActivity(FaceLivenessCheckActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        IMSdk.modifyPhone(host);
        Intent modifyPhone = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceLivenessModifyPhoneActivity.class.getName(), modifyPhone.getComponent().getClassName());
        Robolectric.buildActivity(FaceLivenessModifyPhoneActivity.class, modifyPhone).setup();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Robolectric.buildActivity(FaceLivenessModifyPwdActivity.class, new Intent(app, FaceLivenessModifyPwdActivity.class)).setup();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // None of these screens may deliver a login or a token change to the app.
        AppTestSupport.idle();
        assertNull(recorder.token);
        assertNull(recorder.changedToken);
    }

    @Test
    public void imSdkStartsEachLoginTypeAndHandsResultsToTheTopCallback() throws Exception {
        assertEquals(UACLoginCodeActivity.class.getName(), startLogin(1).getComponent().getClassName());
        // Type 2 is recognised by a flag extra of 1 rather than by class, since it shares the code
        // screen.
        assertEquals(1, startLogin(2).getIntExtra("flag", 0));
        assertEquals(UACLoginFingerActivity.class.getName(), startLogin(3).getComponent().getClassName());
        assertEquals(FaceLivenessVerifyActivity.class.getName(), startLogin(4).getComponent().getClassName());
        // An unknown type starts nothing.
        assertNull(startLogin(5));
        // A null LoginTypeSetting starts nothing, even with the valid type 1.
        IMSdk.startLogin(app, null, 0, 1, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        LoginRecorder second = new LoginRecorder();
        // The newer callback takes the result, and the recorder below it must stay empty.
        IMSdk.addCallback(second);
        UACLoginCodeActivity a = Robolectric.buildActivity(UACLoginCodeActivity.class, startLogin(2)).setup().get();
        type(a, R.id.login_code_ac_et_phone, "13800000001");
        type(a, R.id.login_pwd_ac_et_pwd, "abc12345");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        AppTestSupport.idleUntil("login reaches the top callback", () -> second.token != null);
        assertNull(recorder.token);
        assertEquals("13800000001", app.getSharedPreferences("share_data", 0).getString("login_mobile", null));

        // Removing the top callback makes the setUp recorder the receiver again.
        IMSdk.removeCallback();
        a = Robolectric.buildActivity(UACLoginCodeActivity.class, startLogin(2)).setup().get();
        type(a, R.id.login_code_ac_et_phone, "13800000001");
        type(a, R.id.login_pwd_ac_et_pwd, "abc12345");
        a.findViewById(R.id.login_code_ac_btn_login).performClick();
        AppTestSupport.idleUntil("login reaches the callback below", () -> recorder.token != null);

        // Set before clearData to show that clearData removes the session token but keeps this
        // setting.
        app.getSharedPreferences("share_data", 0).edit().putBoolean("liveness_audio_command", false).commit();
        IMSdk.clearData(app);
        assertNull(app.getSharedPreferences("share_data", 0).getString("token", null));
        assertEquals(false, app.getSharedPreferences("share_data", 0).getBoolean("liveness_audio_command", true));
    }
}

/*
 * Checks the safety settings screen without running the account module's screens. Verification
 * screens are taken from the shadow's queue of activities started for a result and answered with
 * receiveResult. Module screens are checked only by the class name of the next started intent.
 * setUp clears both login flags in Const.setting and opens the screen with the logged-in user's
 * data, so each test begins with password login. The last test also runs the main screen and the
 * real password screen, and follows the new token back to the main screen.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.util.AppManager;
import com.norretia.info.member.thappy.activity.FaceLivenessCheckActivity;
import com.norretia.info.member.thappy.activity.UACCertActivity;
import com.norretia.info.member.thappy.activity.UACLoginFingerActivity;
import com.norretia.info.member.thappy.activity.passport.UACInfoActivity;
import com.norretia.info.member.thappy.activity.passport.UACModifyPhoneActivity;
import com.norretia.info.member.thappy.activity.passport.UACModifyPwdActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Safety settings: a login switch turns on only after the account module verifies the
 * fingerprint or the face, and sets the login way (1 password, 3 fingerprint, 4 face); the account
 * rows open the module's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeSettingActivityTest {

    private SafeSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
        // Const.setting is static and outlives a test, so both flags are reset before the screen
        // reads them.
        Const.setting.fingerprint = false;
        Const.setting.face = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeSettingActivity.class)
                .putExtra("UserInfoBean", Const.commonConstEntity.getCheckLoginResponseEntity().getData());
        activity = Robolectric.buildActivity(SafeSettingActivity.class, intent).setup().get();
    }

    @Test
    public void aVerifiedFingerprintTurnsFingerprintLoginOnAndOff() {
        ToggleButton finger = activity.findViewById(R.id.tb_finger);
        finger.performClick();
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UACLoginFingerActivity.class.getName(), verify.intent.getComponent().getClassName());
        // The verify screen gets flag 1, and the switch stays off until its result arrives.
        assertEquals(1, verify.intent.getIntExtra("flag", 0));
        assertFalse(finger.isChecked());

        // An OK result turns the switch on, saves it in the app preferences and Const.setting, and
        // sets login way 3; clicking again turns it off and sets the way back to 1.
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        assertTrue(finger.isChecked());
        assertTrue(MyApplication.getSpApp().getFingerTurnONOrOff());
        assertTrue(Const.setting.fingerprint);
        assertEquals(3, MyApplication.getSpApp().getLoginWay());

        finger.performClick();
        assertFalse(MyApplication.getSpApp().getFingerTurnONOrOff());
        assertEquals(1, MyApplication.getSpApp().getLoginWay());
    }

    @Test
    public void aFaceCheckThatFailsLeavesFaceLoginOff() {
        ToggleButton face = activity.findViewById(R.id.tb_face);
        face.performClick();
        ShadowActivity.IntentForResult verify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FaceLivenessCheckActivity.class.getName(), verify.intent.getComponent().getClassName());

        // A canceled result with null data changes nothing, so the login way is still 1.
        shadowOf(activity).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertFalse(face.isChecked());
        assertFalse(MyApplication.getSpApp().getFaceTurnONOrOff());
        assertFalse(Const.setting.face);
        assertEquals(1, MyApplication.getSpApp().getLoginWay());
    }

    @Test
    public void theAccountRowsOpenTheAccountModule() {
        activity.findViewById(R.id.rl_change_mobile).performClick();
        assertEquals(UACModifyPhoneActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.rl_modify_pwd).performClick();
        assertEquals(UACModifyPwdActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.rl_real_name).performClick();
        assertEquals(UACCertActivity.class.getName(), nextStarted());

        // With "certificated" true in "share_data", the real-name row opens the info screen
        // instead of certification; the flag is read at click time, so no restart is needed.
        activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putBoolean("certificated", true).commit();
        activity.findViewById(R.id.rl_real_name).performClick();
        assertEquals(UACInfoActivity.class.getName(), nextStarted());
    }

    @Test
    public void aChangedPasswordKeepsTheUserSignedInOnTheMainScreen() {
        // Kept so the wait below can tell when a different token has been set.
        String oldToken = Const.commonConstEntity.getTOKEN();
        // signed in on this phone, as a finished login leaves it; the main screen reads the steps
        MyApplication.getSpApp().setToken(oldToken);
        MyApplication.getSpApp().setStepUserId(Const.commonConstEntity.getUSER_ID());
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The main screen must make its first step request before it is paused, giving a baseline
        // for the later count.
        AppTestSupport.idleUntil("steps fetched", () -> StubServer.requestCodes().contains("100000059"));
        main.pause().stop();
        // "share_data" gets the same token, user id and mobile a finished login would leave, for
        // the password screen started next.
        activity.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("token", oldToken).putString("user_id", Const.commonConstEntity.getUSER_ID())
                .putString("mobile", "13800000001").commit();
        activity.findViewById(R.id.rl_modify_pwd).performClick();
        AppTestSupport.idle();
        // The intent the settings screen started is built into a real activity, so the password
        // change goes through the stub server.
        UACModifyPwdActivity pwd = Robolectric.buildActivity(UACModifyPwdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        pwd.findViewById(R.id.reset_pwd_ac_tv_code).performClick();
        // The stub server keeps the last code sent to each number; it is typed in below as a user
        // would.
        AppTestSupport.idleUntil("code sent", () -> StubServer.lastCode("13800000001") != null);
        ((EditText) pwd.findViewById(R.id.reset_pwd_ac_et_1)).setText("newpass88");
        ((EditText) pwd.findViewById(R.id.reset_pwd_ac_et_2)).setText("newpass88");
        ((EditText) pwd.findViewById(R.id.reset_pwd_ac_et_code)).setText(StubServer.lastCode("13800000001"));
        pwd.findViewById(R.id.reset_pwd_ac_btn_ok).performClick();
        // The change is complete once Const holds a token other than the old one, and that token
        // must be the one the stub server issued for this user.
        AppTestSupport.idleUntil("the new token", () -> !oldToken.equals(Const.commonConstEntity.getTOKEN()));
        assertEquals(StubServer.token(Const.commonConstEntity.getUSER_ID()), Const.commonConstEntity.getTOKEN());

        // back on the main screen, its next step call (the clock was set) goes with the new token
        main.restart().resume();
        // The count is taken before the broadcast, so the wait below needs one more step request
        // than before and ignores earlier ones.
        int stepCalls = Collections.frequency(StubServer.requestCodes(), "100000059");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        AppTestSupport.idleUntil("steps fetched again", () -> Collections.frequency(StubServer.requestCodes(), "100000059") > stepCalls);
        AppTestSupport.idle();
        // The step call with the new token must not sign the user out: the login flag stays true
        // and the mine tab still shows the logged-in row.
        assertTrue(Const.commonConstEntity.getREQUEST_LOGIN_OK());
        main.get().findViewById(R.id.tv_mine).performClick();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rl_login_state).getVisibility());
        // The main screen is destroyed and every activity AppManager tracks is finished, so none
        // is left over for the next test.
        main.pause().stop().destroy();
        AppManager.getAppManager().finishAllActivity();
    }

    private String nextStarted() {
        // Idles first so the start posted by the click has happened, then reads the class of the
        // next started intent.
        AppTestSupport.idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}

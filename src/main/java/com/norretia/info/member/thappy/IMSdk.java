/*
 * Static entry point the host app calls to open the login, real-name, fingerprint, face, phone and
 * password screens. SdkInit must run first: it initializes the face SDK with the Config license
 * values, stores the host package name in SDKConstants.appId and registers a LoginReceiver for
 * five com.norretia.hot broadcast actions. Callbacks added through addCallback live on that
 * receiver, so they work only between SdkInit and unRegister. The screen launchers hand over
 * options either as intent extras or as static SDKConstants fields. Several of them branch on the
 * "certificated" flag kept in the "share_data" preferences.
 */
package com.norretia.info.member.thappy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.norretia.info.member.thappy.activity.FaceLivenessCheckActivity;
import com.norretia.info.member.thappy.activity.FaceLivenessModifyPhoneActivity;
import com.norretia.info.member.thappy.activity.FaceLivenessVerifyActivity;
import com.norretia.info.member.thappy.activity.UACCertActivity;
import com.norretia.info.member.thappy.activity.UACLoginCodeActivity;
import com.norretia.info.member.thappy.activity.UACLoginFingerActivity;
import com.norretia.info.member.thappy.activity.passport.UACInfoActivity;
import com.norretia.info.member.thappy.activity.passport.UACModifyPhoneActivity;
import com.norretia.info.member.thappy.activity.passport.UACModifyPwdActivity;
import com.norretia.info.member.thappy.constant.LoginTypeSetting;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.receive.LoginReceiver;
import com.norretia.info.member.thappy.receive.OnLoginCallback;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.mobile.sdk.R;

public class IMSdk {

    /**
     * Created by register and set back to null by unRegister. addCallback and removeCallback
     * dereference it, so they must be called between SdkInit and unRegister.
     */
    static LoginReceiver	receiver;
    /**
     * Holds the five broadcast actions. It exists only alongside receiver and is cleared with it
     * in unRegister.
     */
    static IntentFilter		intentFilter;

    /**
     * 初始化人脸配置
     *
     * @param c
     *            用于初始化人脸配置
     */
    @SuppressWarnings("deprecation")
    public static void SdkInit(Context c) {
        // The license ID and file name are read from Config's static fields, so any change to them
        // must happen before this call.
        FaceSDKManager.getInstance().initialize(c, Config.licenseID, Config.licenseFileName);

        // The host app's package name becomes the appId used by the rest of the SDK, and it is
        // logged.
        SDKConstants.appId = c.getPackageName();
        Logger.d("SdkInit", "appid:" + SDKConstants.appId);
        // Each SdkInit call creates and registers a fresh receiver and overwrites the stored
        // reference.
        register(c);
    }

    /**
     * 注册广播监听
     */
    private static void register(Context context) {
        receiver = new LoginReceiver();
        intentFilter = new IntentFilter();
        // FaceLivenessCheckActivity sends this action, limited to the host package, after a
        // successful face login.
        intentFilter.addAction("com.norretia.hot.login");
        intentFilter.addAction("com.norretia.hot.cert");
        intentFilter.addAction("com.norretia.hot.findpassword");
        intentFilter.addAction("com.norretia.hot.resetpassword");
        intentFilter.addAction("com.norretia.hot.resetphone");
        // The receiver is registered on the Context passed in, so unRegister should be called on
        // the same Context.
        context.registerReceiver(receiver, intentFilter);
    }

    public static void setBaseUrl(String baseUrl) {
        // reSetUrls runs after the assignment, so it works from the new base URL.
        SDKConstants.BaseUrl = baseUrl;
        SDKConstants.reSetUrls();
    }

    /**
     * 调佣登陆功能
     *
     * @param headerUrl
     *            头像地址
     */
    public static void startLogin(Context c, String headerUrl, int defaultHead, int type, LoginTypeSetting setting) {
        // This overload fixes isCert at true, so it always sets SDKConstants.LoginCert to true.
        startLogin(c, headerUrl, defaultHead, type, true, setting);
    }

    /**
     * 调用登陆功能
     *
     * @param headerUrl
     *            头像地址
     * @param headRes
     *            默认头像
     * @param type
     *            登陆类型
     * @param setting
     *            指纹|人脸设置
     */
    public static void startLogin(Context c, String headerUrl, int headRes, int type, boolean isCert,
                                  LoginTypeSetting setting) {
        // This step only logs. A null setting is rejected below by updateLogintypeSetting.
        if (setting != null) {
            Logger.d("startLogin", "income fingerprint:" + setting.fingerprint + ", face:" + setting.face);
        }
        // LoginCert is stored before the setting is checked, so it changes even when a null
        // setting ends the call early.
        SDKConstants.LoginCert = isCert;
        try {
            // A null setting makes updateLogintypeSetting throw. The stack trace is printed and no
            // screen is started.
            updateLogintypeSetting(setting);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SDKConstants.Setting = setting;
        Intent intent = new Intent();
        // NEW_TASK lets the screen start from a non-Activity Context such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Type picks the screen: 1 is code login, 2 is code login with flag 1, 3 is fingerprint
        // login and 4 is face verification. For example, type 2 opens UACLoginCodeActivity with
        // the extra flag=1.
        if (type == 1) {
            intent.setClass(c, UACLoginCodeActivity.class);
        } else if (type == 2) {
            intent.setClass(c, UACLoginCodeActivity.class);
            intent.putExtra("flag", 1);
        } else if (type == 3) {
            intent.setClass(c, UACLoginFingerActivity.class);
        } else if (type == 4) {
            intent.setClass(c, FaceLivenessVerifyActivity.class);
        } else {
            // Any other type returns without starting a screen. By then LoginCert and Setting have
            // already been updated, while HeaderUrl and defaultHeadRes keep their previous values.
            return;
        }
        // The avatar URL and fallback resource are handed over through static fields, not intent
        // extras, and are set just before the screen starts.
        SDKConstants.HeaderUrl = headerUrl;
        SDKConstants.defaultHeadRes = headRes;
        c.startActivity(intent);
    }

    public static void addCallback(OnLoginCallback callback) {
        receiver.addCallback(callback);
    }

    public static void removeCallback() {
        receiver.removeCallback();
    }

    /**
     * 调用实名认证功能
     */
    public static void certification(Context c) {
        // No NEW_TASK flag is added here, so the Context passed in should be an Activity.
        Intent intent = new Intent(c, UACCertActivity.class);
        c.startActivity(intent);
    }

    /**
     * 调用指纹识别功能
     *
     * @param a
     *            Activity
     * @param requestCode
     *            同 startActivityForResult Request requestCode
     * @param verify
     *            指纹直接调起验证指纹|登录指纹
     */
    @Deprecated
    public static void fingerprint(Activity a, int requestCode, int verify) {
        Logger.d("fingerprint", "requestCode:" + requestCode + ", flag:" + verify);
        Intent intent = new Intent(a, UACLoginFingerActivity.class);
        // The caller's verify value is passed through unchanged as the flag extra.
        // verifyFingerprint makes the same call with the flag fixed at 1.
        intent.putExtra("flag", verify);
        a.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用指纹识别功能
     *
     * @param fm
     *            Fragment
     * @param requestCode
     *            同 {@link Fragment#startActivityForResult(Intent, int)}
     *            <p>
     *            Request requestCode
     */
    @Deprecated
    public static void fingerprint(Fragment fm, int requestCode, int verify) {
        Logger.d("fingerprint", "requestCode:" + requestCode + ", flag:" + verify);
        Intent intent = new Intent(fm.getActivity(), UACLoginFingerActivity.class);
        intent.putExtra("flag", verify);
        fm.startActivityForResult(intent, requestCode);
    }

    /**
     * 调起指纹认证，结果通过onActivityResult返回
     * 
     * @param a
     *            Activity
     * @param requestCode
     *            同{@link Activity#startActivityForResult(Intent, int)}
     *            <p>
     *            Request requestCode
     */
    public static void verifyFingerprint(Activity a, int requestCode) {
        Intent intent = new Intent(a, UACLoginFingerActivity.class);
        intent.putExtra("flag", 1);
        a.startActivityForResult(intent, requestCode);
    }

    /**
     * 调起指纹认证，结果通过onActivityResult返回
     * 
     * @param fm
     *            Fragment
     * @param requestCode
     *            同{@link Fragment#startActivityForResult(Intent, int)}
     *            <p>
     *            Request requestCode
     */
    public static void verifyFingerprint(Fragment fm, int requestCode) {
        Intent intent = new Intent(fm.getActivity(), UACLoginFingerActivity.class);
        // The Fragment's host Activity builds the intent, but the result is delivered to the
        // Fragment's own onActivityResult.
        intent.putExtra("flag", 1);
        fm.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用人脸识别验证功能 验证结果通过onActivityResult返回
     * 
     * @param a
     *            Activity
     * @param requestCode
     *            同{@link Activity#startActivityForResult(Intent, int)}
     *            <p>
     *            Request requestCode
     */
    public static void verifyFace(final Activity a, final int requestCode, String title) {
        Intent intent = new Intent();
        intent.setClass(a, FaceLivenessCheckActivity.class);
        intent.putExtra("action", "check");
        // FaceLivenessCheckActivity shows the title extra as its header text. The verification
        // result comes back through onActivityResult.
        intent.putExtra("title", title);
        a.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用人脸识别验证功能 验证结果通过onActivityResult返回
     * 
     * @param fm
     *            Fragment
     * @param requestCode
     *            {@link Fragment#startActivityForResult(Intent, int)}
     *            <p>
     *            Request requestCode
     */
    public static void verifyFace(final Fragment fm, final int requestCode, String title) {
        Intent intent = new Intent();
        intent.setClass(fm.getActivity(), FaceLivenessCheckActivity.class);
        intent.putExtra("action", "check");
        intent.putExtra("title", title);
        fm.startActivityForResult(intent, requestCode);
    }

    /**
     * 更换手机号码 <br> 已经实名认证先进行人脸验证，未认证则进入更换手机号码界面。
     */
    public static void modifyPhone(final Context c) {
        // This method and modifyPassword both read the "certificated" flag from "share_data" and
        // treat a missing value as not certified.
        SharedPreferences shared_data = c.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        boolean cert = shared_data.getBoolean("certificated", false);
        Intent intent = new Intent();
        if (cert) {
            // A certified user goes through face verification first, titled with the change_mobile
            // string. Otherwise the phone screen opens directly.
            intent.setClass(c, FaceLivenessModifyPhoneActivity.class);
            intent.putExtra("action", "modifyPhone");
            intent.putExtra("title", c.getString(R.string.change_mobile));
        } else {
            intent.setClass(c, UACModifyPhoneActivity.class);
        }
        c.startActivity(intent);

    }

    /**
     * 直接调起修改密码界面，
     *
     * 若用户已经实名认证，则附带 action=modifypwd<br>
     */
    public static void modifyPassword(final Context c) {
        SharedPreferences shared_data = c.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        boolean cert = shared_data.getBoolean("certificated", false);
        Intent intent = new Intent();
        // Both branches open UACModifyPwdActivity. The only difference is the action=modifypwd
        // extra added for certified users.
        if (cert) {
            intent.setClass(c, UACModifyPwdActivity.class);
            intent.putExtra("action", "modifypwd");
        } else {
            intent.setClass(c, UACModifyPwdActivity.class);
        }
        c.startActivity(intent);
    }

    /**
     * 实名认证查看 1. 显示已经认证过的实名信息
     */
    public static void realNameInfo(Context c) {

        Intent intent = new Intent();
            intent.setClass(c, UACInfoActivity.class);
        c.startActivity(intent);

    }

    /**
     * 注销广播监听
     */
    public static void unRegister(Context c) {
        // After this, SdkInit must run again before addCallback or removeCallback can be used.
        c.unregisterReceiver(receiver);
        receiver = null;
        intentFilter = null;
    }

    private static void updateLogintypeSetting(LoginTypeSetting setting) throws Exception {
        // A null setting is turned into an exception so that startLogin can abort the launch.
        if (setting == null) {
            throw new Exception("no login type setting");
        }
        Logger.d("updateLogintypeSetting", "fingerprint:" + setting.fingerprint + ", face:" + setting.face);
        SDKConstants.Setting = setting;
    }

    public static void clearData(Context c) {
        SharedPreferences shared_data = c.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The audio preference is read before clearing so it survives. If it was never stored, it
        // is written back as true.
        Boolean isAudioEnable = shared_data.getBoolean("liveness_audio_command", true);
        SharedPreferences.Editor editor = shared_data.edit();
        // This removes every key in "share_data", including the certificated flag, user_id, mobile
        // and token that the SDK's screens read.
        editor.clear();
        editor.putBoolean("liveness_audio_command", isAudioEnable);
        // commit writes synchronously, so the next read of these preferences already sees the
        // cleared state.
        editor.commit();
    }
}

/*
 * Screen that signs the user in with a fingerprint, or only checks a fingerprint when started with
 * flag 1. On creation it reads the stored token and phone from the "share_data" preferences, shows
 * the avatar and a greeting, and opens the fingerprint dialog at once. A successful scan in
 * verification mode returns RESULT_OK; in login mode it sends the stored token to
 * SDKModel.loginByToken. The ISDKHttpRequestCallBack methods then open face verification,
 * broadcast and return the user, or show a retry/switch dialog. Scanning stops whenever either
 * dialog is dismissed and in onStop.
 */
package com.norretia.info.member.thappy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.FingerPrintUtils;
import com.norretia.info.member.thappy.util.LoadPictrue;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.TimeUtils;
import com.norretia.info.member.thappy.view.CircleImageView;
import com.norretia.info.member.thappy.view.FingerprintDialog;
import com.norretia.info.member.thappy.view.MyDialog;
import com.norretia.info.mobile.sdk.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Request;

public class UACLoginFingerActivity extends BaseActivity implements ISDKHttpRequestCallBack{


    TextView phoneTV;
    CircleImageView headerCIV;
    FrameLayout headerFL;

    FingerprintDialog fingerDialog;
    MyDialog dialog;

    public final static int FLAG_VERIFICATION = 1;  //flag取此值时仅验证指纹,成功后返回RESULT_OK
    int flag = 0;       // 0: 登录      1: 仅验证
    int from = 0;       //启动来源  0:登录


    private SDKModel model;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_login_finger);
        model = new SDKModel(this);
        // The token is read once here and kept for the whole screen; a missing entry gives an
        // empty string, which is still sent by loginByToken.
        token = getSharedPreferences("share_data", Context.MODE_PRIVATE).getString("token", "");
        init();
    }

    private void init(){
        // A missing extra gives 0, so the screen defaults to login mode.
        flag = getIntent().getIntExtra("flag", 0);
        from = getIntent().getIntExtra("from",0);
        phoneTV = (TextView) findViewById(R.id.login_finger_ac_tv_phone);
        headerCIV = (CircleImageView) findViewById(R.id.login_finger_ac_civ);
        headerFL = (FrameLayout) findViewById(R.id.login_finger_ac_fl_head);

        String url = SDKConstants.HeaderUrl;
        // Avatars given as android.resource URIs are decoded through the content resolver; a
        // failure to read one is ignored and leaves the image view unchanged. Other URLs,
        // including an empty one, go to LoadPictrue with defaultHeadRes passed along.
        if(!TextUtils.isEmpty(url) && url.startsWith("android.resource://")){
            try {
                Bitmap bmp=MediaStore.Images.Media.getBitmap(getContentResolver(),  Uri.parse(url));
                headerCIV.setImageBitmap(bmp);
            } catch (FileNotFoundException e){
            } catch (IOException e){
            }
        } else {
            new LoadPictrue().load(url, headerCIV,  SDKConstants.defaultHeadRes);
        }

        String phone = getSharedPreferences("share_data", Context.MODE_PRIVATE).getString("mobile", "");
        // With no stored mobile the greeting is just the full-width comma followed by the time
        // frame text.
        phoneTV.setText(phone + "，" + TimeUtils.getTimeFrame());

        findViewById(R.id.login_finger_ac_finger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFingerDialog();
            }
        });

        // The back button is hidden, so the right title button is the visible way out; it only
        // finishes and does not switch to code login.
        findViewById(R.id.title_fm_back).setVisibility(View.GONE);
        findViewById(R.id.title_fm_right).setVisibility(View.VISIBLE);
        findViewById(R.id.title_fm_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The literal 1 here is the same value as FLAG_VERIFICATION.
        if(1 == flag){          //仅验证时，不显示切换登录方式
            findViewById(R.id.login_finger_ac_switch).setVisibility(View.GONE);
        } else {
            findViewById(R.id.login_finger_ac_switch).setVisibility(View.VISIBLE);
            findViewById(R.id.login_finger_ac_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchLoginType();
                }
            });
        }
        // The scan starts as soon as the screen opens, without waiting for a tap.
        showFingerDialog();
    }

    /**
     * Only when both from and flag are 0 is the user sent on to code login before this screen
     * closes.
     */
    private void exit(){
        if(from == 0 && flag == 0){
            switchLoginType();
        }
        finish();
    }

    private void switchLoginType(){
        Intent intent = new Intent(this,UACLoginCodeActivity.class);
        // CLEAR_TOP brings an existing UACLoginCodeActivity forward and removes the activities
        // above it; this screen finishes as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    private void showFingerDialog(){
        // When the helper reports no fingerprint support, only a toast is shown; no listener
        // starts and no dialog appears.
        if(!FingerPrintUtils.getInstance(this).isSupportFingerPrint())
            T.showLong(this,"未录入指纹");
        else {
            // Scanning is started only on API 23 and above; on older versions the dialog still
            // appears but this call starts no scan.
            if(Build.VERSION.SDK_INT >= 23)
                FingerPrintUtils.getInstance(this).start(new MyCallBack());
            // The dialog is built once and reused. Its dismiss override stops scanning, so every
            // way of closing it (button, success, failure, error dialog) also cancels the
            // listener.
            if(null == fingerDialog){
                fingerDialog = new FingerprintDialog(this) {
                    @Override
                    public void dismiss() {
                        FingerPrintUtils.getInstance(UACLoginFingerActivity.this).stop();
                        super.dismiss();
                    }
                };
                fingerDialog.setOnBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fingerDialog.dismiss();
                    }
                });
            }
            fingerDialog.show();
        }

    }

    @Override
    public void RequestSuccess(String url, Object... obj) {
        hideLoading();
        Logger.d(TAG, "RequestSuccess, Url:" + url);
        // Only the token-login URL is handled; any other successful URL just hides the loading
        // indicator.
        if(url.equals(SDKConstants.LOGIN_TOKEN_URL)){
            UACUser account = (UACUser) obj[0];
            // A changed device on a certified account forces face verification. The preferences
            // are cleared, which drops the stored token, and only user_id, certificated, mobile
            // and login_mobile are written back. login_mobile is read before the clear so it
            // survives.
            if(account.isDeviceChanged() && account.certificated){
                T.showLong(this, getString(R.string.the_login_device_has_been_changed_please_brush_your_face_to_verify));
                SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
                String phoneNumber = sp.getString("login_mobile", "");
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.putString("user_id", account.userId);
                editor.putBoolean("certificated", account.certificated);
                editor.putString("mobile", account.mobile);
                editor.putString("login_mobile", phoneNumber);
                // commit writes synchronously, so the preferences are already rewritten when the
                // face verification screen starts.
                editor.commit();
                Intent intent = new Intent(this, FaceLivenessVerifyActivity.class);
                startActivity(intent);
                finish();
            } else {
                // On a normal login, obj[1] carries the token string that goes into the broadcast
                // and the result intent.
                String token = (String) obj[1];
                Logger.d(TAG, "userID:" + account.userId);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("uac_user", account);
                intent.putExtras(b);
                intent.putExtra("token", token);
                intent.setAction("com.norretia.hot.login");
                // setPackage limits the login broadcast to this app. The same intent is returned
                // with -1, which equals RESULT_OK.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                setResult(-1, intent);
                finish();
            }
        }
    }

    @Override
    public void RequestFailure(String Url, Object... obj) {
        hideLoading();
        // obj[0] is the message shown to the user. obj[1] must be a String error code, because it
        // is cast before the comparison.
        Logger.d(TAG, String.valueOf(obj[0]));
        T.showLong(this,String.valueOf(obj[0]));

        // Error code "92008" sends the user straight to code login; any other code shows the
        // retry/switch dialog.
        if(((String)obj[1]).equals("92008")){            //转到验证码登录
            Intent intent = new Intent(this, UACLoginCodeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            showErrorDialog();
        }
    }

    @Override
    public void RequestError(String Url, Request request, Exception e, Object... obj) {
        // Network errors always offer the retry/switch dialog, whatever the error code.
        hideLoading();
        Logger.d(TAG, e.toString());
        T.showLong(this,getString(R.string.net_error));
        showErrorDialog();
    }

    /**
     * The error dialog is created once; its dismiss override stops scanning after closing.
     */
    private void showErrorDialog(){
        if(null == dialog){
            dialog = new MyDialog(this){
                @Override
                public void dismiss() {
                    super.dismiss();
                    FingerPrintUtils.getInstance(UACLoginFingerActivity.this).stop();
                }
            };
        }
        // This relies on showFingerDialog having already created fingerDialog.
        if(fingerDialog.isShowing()){
            fingerDialog.dismiss();
        }
        // The left button ("retry") opens the fingerprint dialog again, which restarts the scan;
        // the right button switches to code login. The listeners are set again on every show.
        dialog.setAButton(false).setInfo(getString(R.string.fingerprint_login_failed))
                .setRightText(getString(R.string.switch_logon_mode)).setLeftText(getString(R.string.retry))
                .setNoTitle().setOnRightClickListener(new MyDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(UACLoginFingerActivity.this, UACLoginCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }).setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                showFingerDialog();
            }
        }).setNoImg().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning is stopped whenever the screen is no longer visible, even if a dialog is still
        // open.
        FingerPrintUtils.getInstance(this).stop();
    }

    /**
     * Receives scan results from FingerPrintUtils and decides between the verification and login
     * paths from the activity's flag.
     */
    public class MyCallBack extends FingerPrintUtils.OnFingerPrintResultCallback{

        private static final String TAG = "MyCallBack";

        /**
         * 错误回调
         *
         * @param errMsgId 错误码
         * @param errString 错误信息
         */
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            Logger.d(TAG, "onAuthenticationError: " + errMsgId + "   " + errString);
            // Only error code 7 shows a toast to the user; all other error codes are only logged.
            if(errMsgId == 7){
                T.showLong(UACLoginFingerActivity.this,"指纹已被锁定");
            }
        }

        /**
         * 硬件不支持
         */
        @Override
        public void onNoHardware() {
            Logger.d(TAG, "onAuthenticationHelp: " + "硬件不支持");
        }

        /**
         * 无指纹
         */
        @Override
        public void onNoFingerPrint() {
            Logger.d(TAG, "onAuthenticationHelp: " + "设备没有录入指纹");

        }

        /**
         * 未处于安全保护
         */
        @Override
        public void onUnsafe() {
            Logger.d(TAG, "onAuthenticationHelp: " + "设备没有处于安全保护");
        }


        @Override
        public void onAuthenticationFailed() {
            Logger.d(TAG, "onAuthenticationFailed: " + "验证失败");
            // In verification mode a failed scan shows a toast and closes the dialog, leaving the
            // screen open so the user can tap the fingerprint button again. In login mode it shows
            // the retry/switch dialog instead.
            if(UACLoginFingerActivity.this.flag == FLAG_VERIFICATION){
                T.showLong(UACLoginFingerActivity.this, getString(R.string.fingerprint_verification_failed));
                fingerDialog.dismiss();
            } else {//登录
                showErrorDialog();
            }
        }

        /**
         * 帮助提示回调
         *
         * @param helpMsgId 提示码
         * @param helpString 提示信息
         */
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Logger.d(TAG, "onAuthenticationHelp: " + helpString);
        }

        /**
         * 识别成功回调
         *
         * @param result result
         */
        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // Verification mode ends here with RESULT_OK and makes no network call. Login mode
            // shows loading and sends the token read in onCreate.
            if(UACLoginFingerActivity.this.flag == FLAG_VERIFICATION){
                setResult(RESULT_OK);
                finish();
            } else {
                Logger.d(TAG, "onAuthenticationSucceeded: " + "验证成功");
                showLoading();
                model.loginByToken(token, this);
            }
            // The dialog is dismissed on both paths, which also stops the fingerprint listener.
            fingerDialog.dismiss();
        }
    }
}

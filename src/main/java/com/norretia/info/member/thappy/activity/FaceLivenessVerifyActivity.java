/*
 * Runs a face liveness check as a face login on the verification screen, with a close button and a
 * "switch account" link. After capture, finalJob passes the best frame to login, which calls
 * SDKModel.loginByFace with the stored user id. On success callBack broadcasts the user and token
 * and returns them to the caller as the RESULT_OK intent. On failure it either goes to
 * UACLoginCodeActivity or shows a dialog offering retry or a switch of login mode. The layout,
 * sound icon and ids come from two different R classes.
 */
package com.norretia.info.member.thappy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.TimeUtils;
import com.norretia.info.member.thappy.view.FaceLoadingDialog;
import com.norretia.info.member.thappy.view.MyDialog;
import com.norretia.info.mobile.sdk.R;

import java.util.HashMap;

import okhttp3.Request;

public class FaceLivenessVerifyActivity extends FaceLivenessBaseActivity {
    public static final String TAG = FaceLivenessVerifyActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and sound icon come from the face platform R class and are set before
        // super.onCreate. The view ids that follow come from the mobile sdk R class.
        setContentView(com.baidu.idl.face.platform.ui.R.layout.activity_face_liveness_v3100_verify);
        mSoundView = (ImageView) findViewById(com.baidu.idl.face.platform.ui.R.id.title_iv_audio);
        mSoundView.setImageResource(mIsEnableSound ? com.baidu.idl.face.platform.ui.R.mipmap.ic_enable_sound_ext : com.baidu.idl.face.platform.ui.R.mipmap.ic_disable_sound_ext);
        super.onCreate(savedInstanceState);
        // 隐藏返回键，显示关闭键
        findViewById(R.id.title_fm_back).setVisibility(View.GONE);
        findViewById(R.id.title_fm_close).setVisibility(View.VISIBLE);
        // 设置关闭键监听
        findViewById(R.id.title_fm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes without setting a result.
                finish();
            }
        });
        // 设置切换帐号文字监听
        mRootView.findViewById(R.id.face_tv_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching accounts goes to the login code screen. FLAG_ACTIVITY_CLEAR_TOP closes
                // anything stacked above an existing instance of that screen.
                Intent intent = new Intent(FaceLivenessVerifyActivity.this, UACLoginCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        SharedPreferences preferences = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        String phone = preferences.getString("mobile", "");
        TextView tvSecretPhone = (TextView) mRootView.findViewById(R.id.secret_phone);
        // The stored phone (empty string by default) is joined with the value of
        // TimeUtils.getTimeFrame by a full-width comma.
        tvSecretPhone.setText(phone + "，" + TimeUtils.getTimeFrame());
        // callBack is set by its field initializer before onCreate runs, so it is ready here.
        // login needs this model.
        model = new SDKModel(callBack);
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Each reply to loginByFace first closes the loading dialog, then chooses where the user goes
     * next.
     */
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // The payload must have the user at index 0 and the token at index 1, or the casts
            // throw.
            UACUser account = (UACUser) obj[0];
            String token = (String) obj[1];
            Logger.d(TAG, "userID:" + account.userId);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("uac_user", account);
            intent.putExtras(bundle);
            // Unlike the modify screens, this broadcast carries no isLogin extra.
            intent.putExtra("token", token);
            //发送广播
            intent.setAction("com.norretia.hot.login");
            // setPackage restricts the broadcast to receivers in this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            // The same intent that was broadcast becomes the result data. A caller that uses
            // startActivityForResult therefore receives "uac_user" and "token" along with
            // RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            // Only LOGIN_FACE_URL failures are acted on, and obj[1] must be the error code String.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                String errorCode = (String) obj[1];
                // "92008" clears SDK data and returns to the login code screen; "91006" returns
                // there without clearing data.
                if (errorCode.equals("92008")) {
                    T.showLong(FaceLivenessVerifyActivity.this, String.valueOf(obj[0]));
                    IMSdk.clearData(FaceLivenessVerifyActivity.this);
                    Intent intent = new Intent(FaceLivenessVerifyActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("91006")) {
                    T.showLong(FaceLivenessVerifyActivity.this, String.valueOf(obj[0]));
                    Intent intent = new Intent(FaceLivenessVerifyActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("91006")) {
                    T.showLong(FaceLivenessVerifyActivity.this, getString(R.string.upper_limit));
                    finish();
                } else {
                    // Any error code that no branch matches shows the retry / switch dialog.
                    showDialog();
                }
            }
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            // A transport error on the face login URL shows the same dialog.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                showDialog();
            }
        }
    };

    /**
     * Reads the user id from "share_data" with an empty default and shows loading before calling
     * the model.
     */
    private void login(String base64) {
        SharedPreferences preferences = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        final String userId = preferences.getString("user_id", "");
        showLoading();
        model.loginByFace(userId, base64, FaceLivenessVerifyActivity.this);
    }

    @Override
    protected void finalJob(HashMap<String, String> imageMap) {
        // Only "bestImage0" is sent; a missing key passes null to login.
        String bestimageBase64 = imageMap.get("bestImage0");
        login(bestimageBase64);
    }

    @Override
    protected void showLoading() {
        // The loading dialog is created once and reused.
        if (loading == null) {
            loading = new FaceLoadingDialog(this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {
        // Does nothing if loading was never created or is already dismissed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * The dialog is built once. Its buttons are swapped compared with the modify screens: left is
     * Retry and right switches to code login.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Back dismisses the dialog and finishes the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        FaceLivenessVerifyActivity.this.finish();
                        return false;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }.setAButton(false).setNoTitle().setInfo(getString(R.string.verifying_face_failure)).setRightText(getString(R.string.switch_logon_mode)).setLeftText(getString(R.string.retry)).setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    // Retry relaunches this activity with no extras and finishes the current one.
                    Intent intent = new Intent(FaceLivenessVerifyActivity.this, FaceLivenessVerifyActivity.class);
                    startActivity(intent);
                    finish();

                }
            }).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    Intent intent = new Intent(FaceLivenessVerifyActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }).setNoImg();
        }
        // This is applied on every show, so touching outside never dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

/*
 * Face-liveness screen that verifies the stored user by face and logs them in. The base class
 * passes the captured images to finalJob, and the best one is sent to SDKModel.loginByFace with
 * the "user_id" from "share_data". On success, the returned user and token are broadcast on the
 * com.norretia.hot.login action that IMSdk's LoginReceiver listens for, and the same intent is
 * returned as the activity result. A failure either sends the user back to code login or shows a
 * dialog offering cancel or a retry in a fresh instance of this screen.
 */
package com.norretia.info.member.thappy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.ui.R;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.view.FaceLoadingDialog;
import com.norretia.info.member.thappy.view.MyDialog;

import java.util.HashMap;

import okhttp3.Request;

public class FaceLivenessCheckActivity extends FaceLivenessBaseActivity {
    public static final String TAG = FaceLivenessModifyPhoneActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // R here is the face platform UI R. The SDK's own resources are written fully qualified
        // below.
        setContentView(R.layout.activity_face_liveness_v3100_check);
        mSoundView = (ImageView) findViewById(R.id.title_iv_audio);
        // 设置声音背景
        mSoundView.setImageResource(mIsEnableSound ? R.mipmap.ic_enable_sound_ext : R.mipmap.ic_disable_sound_ext);
        // The layout and sound icon must be set before this call, and mRootView and the intent
        // extras are read only after it.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mRootView.findViewById(R.id.title_fm_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.title_tv_title);
        // The header text comes from the "title" extra. If the extra is missing, the header stays
        // empty.
        tvTitle.setText(title);

        SharedPreferences shared_data = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The stored mobile is formatted into the current_secret_phone text. If none is stored, an
        // empty value is used.
        String secret_phone = shared_data.getString("mobile", "");
        TextView tvSecretPhone = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.secret_phone);
        tvSecretPhone.setText(getString(com.norretia.info.mobile.sdk.R.string.current_secret_phone, secret_phone));
        model = new SDKModel(callBack);
    }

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

    @Override
    protected void finalJob(HashMap<String, String> bestImage) {
        // 当找到人脸后，数据跳转
        String bestimageBase64 = bestImage.get("bestImage0");
        // The first best image is sent as the login photo.
        login(bestimageBase64);
    }

    @Override
    protected void showLoading() {
        if (loading == null) {
            loading = new FaceLoadingDialog(this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {

        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 通过照片免密登陆
     *
     * @param bestimageBase64
     *            人脸照片的Base64
     */
    private void login(String bestimageBase64) {
        SharedPreferences shared_data = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // If no user_id is stored, it is sent as an empty string.
        String userId = shared_data.getString("user_id", "");
        // Loading is shown first so that each callback branch can hide it.
        showLoading();
        model.loginByFace(userId, bestimageBase64, this);

    }

    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {

        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // obj[0] must be a UACUser and obj[1] a String, or these casts throw.
            UACUser user = (UACUser) obj[0];
            String token = (String) obj[1];

            Logger.d(TAG, "userID:" + user.userId);

            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putParcelable("uac_user", user);
            intent.putExtras(data);
            intent.putExtra("token", token);
            intent.putExtra("isLogin", false);
            intent.setAction("com.norretia.hot.login");
            // setPackage limits the broadcast to the host app, where IMSdk registered
            // LoginReceiver for this action.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            // The broadcast intent doubles as the result data, so onActivityResult also sees
            // uac_user, token and isLogin.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));

            // Only LOGIN_FACE_URL failures are handled. A failure on any other URL just hides the
            // loading dialog and leaves the screen open.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                // The error code is cast, so obj[1] must be a String here.
                String errorCode = (String) obj[1];
                // Code 92008 also wipes "share_data" through IMSdk.clearData before reopening code
                // login. Code 91006 reopens code login but keeps stored data, so user_id stays for
                // the next face login. Any other code shows the retry dialog.
                if (errorCode.equals("92008")) {
                    T.showLong(FaceLivenessCheckActivity.this, String.valueOf(obj[0]));
                    IMSdk.clearData(FaceLivenessCheckActivity.this);
                    Intent intent = new Intent(FaceLivenessCheckActivity.this, UACLoginCodeActivity.class);
                    // CLEAR_TOP removes any screens above an existing code-login instance in the
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("91006")) {
                    T.showLong(FaceLivenessCheckActivity.this, String.valueOf(obj[0]));
                    Intent intent = new Intent(FaceLivenessCheckActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showCheckFaceFailedDialog();
                }
            }

        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            // A network error on the face login shows the same retry dialog as an unrecognised
            // error code.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                showCheckFaceFailedDialog();

            }

        }
    };

    private void showCheckFaceFailedDialog() {
        // Built once and reused if another failure occurs on this instance.
        if (faceDialog == null) {
            faceDialog = new MyDialog(this) {

                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Back dismisses the dialog and finishes the screen with no result set, so the
                    // caller receives RESULT_CANCELED.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        FaceLivenessCheckActivity.this.finish();
                        return false;
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }.setAButton(false).setNoTitle().setInfo(getString(com.norretia.info.mobile.sdk.R.string.verifying_face_failure))
                    .setRightText(getString(com.norretia.info.mobile.sdk.R.string.retry))
                    .setLeftText(getString(com.norretia.info.mobile.sdk.R.string.cancel))
                    .setOnLeftClickListener(new MyDialog.OnLeftClickListener() {

                        @Override
                        public void onLeftClick() {
                            // Cancel finishes without a result, which the caller sees as
                            // RESULT_CANCELED.
                            finish();
                        }
                    }).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            // 重试
                            Intent intent = new Intent(FaceLivenessCheckActivity.this, FaceLivenessCheckActivity.class);
                            // The retry opens a fresh instance with a fixed face_verification
                            // title instead of the original one, then finishes this instance.
                            // Because it uses startActivity, the new instance's result is not
                            // delivered to whoever requested this screen's result.
                            intent.putExtra("action", "check");
                            intent.putExtra("title", getString(com.norretia.info.mobile.sdk.R.string.face_verification));
                            startActivity(intent);
                            finish();
                        }
                    });
        }

        faceDialog.show();
    }
}

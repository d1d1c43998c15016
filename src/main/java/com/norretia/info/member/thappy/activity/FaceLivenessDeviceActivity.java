/*
 * Runs a face liveness check in the find-password flow and, once the face is accepted, hands the
 * user on to UACFindBackPwdSecondActivity. The base activity delivers the captured images to
 * finalJob, which sends the best frame and the "userId" extra to SDKModel.loginByFace. The reply
 * arrives on callBack. Success forwards the "phone" and "code" extras from the launch intent, plus
 * the user's mobile, userId and token, to the next screen. Failures either route to
 * UACLoginCodeActivity or open a dialog that retries or cancels, and cancelling simply returns to
 * the caller.
 */
package com.norretia.info.member.thappy.activity;

import android.content.Intent;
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

/**
 * 设备管理的人脸验证
 */
public class FaceLivenessDeviceActivity extends FaceLivenessBaseActivity {
    public static final String TAG = FaceLivenessDeviceActivity.class.getSimpleName();

    String phone = "";
    String userId = ""; // uid
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // 保存登录信息
            UACUser account = (UACUser) obj[0];
            String token = (String) obj[1];
            Logger.d(TAG, "userID:" + account.userId);

            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putParcelable("uac_user", account);
            intent.putExtras(b);
            intent.putExtra("token", token);
            intent.setAction("com.norretia.hot.login");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            setResult(RESULT_OK, intent);

            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            // 0 错误信息; 1 code
            Logger.d(TAG, String.valueOf(obj[0]));
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                String errorCode = (String) obj[1];
                if (errorCode.equals("92008")) {
                    T.showLong(FaceLivenessDeviceActivity.this, String.valueOf(obj[0]));
                    IMSdk.clearData(FaceLivenessDeviceActivity.this);

                    Intent intent = new Intent(FaceLivenessDeviceActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                } else if(errorCode.equals("91006")) {
                    T.showLong(FaceLivenessDeviceActivity.this, String.valueOf(obj[0]));

                    Intent intent = new Intent(FaceLivenessDeviceActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                } else if(errorCode.equals("91006")){
                    T.showLong(FaceLivenessDeviceActivity.this, getString(R.string.upper_limit));
                    finish();
                    return;
                }
                showDialog();
            }
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());

            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                showDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(com.baidu.idl.face.platform.ui.R.layout.activity_face_liveness_v3100_verify);
        mSoundView = (ImageView) findViewById(com.baidu.idl.face.platform.ui.R.id.title_iv_audio);
        mSoundView.setImageResource(mIsEnableSound ? com.baidu.idl.face.platform.ui.R.mipmap.ic_enable_sound_ext :
                com.baidu.idl.face.platform.ui.R.mipmap.ic_disable_sound_ext);
        super.onCreate(savedInstanceState);

        findViewById(R.id.title_fm_back).setVisibility(View.GONE);
        findViewById(R.id.title_fm_close).setVisibility(View.VISIBLE);
        findViewById(R.id.title_fm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRootView.findViewById(R.id.face_tv_switch).setVisibility(View.GONE);
        phone = getIntent().getStringExtra("mobile");
        TextView tvSecretPhone = (TextView) mRootView.findViewById(R.id.secret_phone);
        tvSecretPhone.setText(phone + "，" + TimeUtils.getTimeFrame());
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

    private void login(String base64) {
        userId = getIntent().getStringExtra("userId");
        showLoading();
        model.loginByFace(userId, base64, this);
    }

    @Override
    protected void finalJob(HashMap<String, String> imageMap) {
        String bestimageBase64 = imageMap.get("bestImage0");
        login(bestimageBase64);
    }

    @Override
    protected void showLoading() {
        if(loading == null) {
            loading = new FaceLoadingDialog(this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {
        if(loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void showDialog() {
        if(dialog == null) {
            dialog = new MyDialog(this) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();

                        Intent intent = new Intent(FaceLivenessDeviceActivity.this, UACLoginCodeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }

                }
            }.setAButton(false).setNoTitle()
                    .setInfo(getString(R.string.verifying_face_failure))
                    .setRightText(getString(R.string.retry))
                    .setLeftText(getString(R.string.cancel))
                    .setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            Intent intent = new Intent(FaceLivenessDeviceActivity.this, UACLoginCodeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(FaceLivenessDeviceActivity.this, FaceLivenessDeviceActivity.class);
                            intent.putExtra("mobile", phone);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                            finish();
                        }
                    }).setNoImg();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(FaceLivenessDeviceActivity.this, UACLoginCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}

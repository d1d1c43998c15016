/*
 * Uses a face liveness capture to confirm identity before a password change. It also passes on the
 * "code" extra it was started with. After the base class delivers the images to finalJob, login
 * sends the best frame and the stored user id to SDKModel.loginByFace. On success callBack
 * broadcasts the user and token, opens UACModifyPwdActivity with the same code, and sets
 * RESULT_OK. On failure it goes to UACLoginCodeActivity or shows a retry dialog. The layout and
 * sound icon are set before super.onCreate, and mRootView is only read after it.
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

import com.baidu.idl.face.platform.ui.R;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.activity.passport.UACModifyPwdActivity;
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

public class FaceLivenessModifyPwdActivity extends FaceLivenessBaseActivity {
    public static final String TAG = FaceLivenessModifyPhoneActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the sound icon are set up before super.onCreate, in the same order as the
        // phone-change screen.
        setContentView(R.layout.activity_face_liveness_v3100_title);
        mSoundView = (ImageView) findViewById(R.id.title_iv_audio);
        mSoundView.setImageResource(mIsEnableSound ? R.mipmap.ic_enable_sound_ext : R.mipmap.ic_disable_sound_ext);
        super.onCreate(savedInstanceState);
        mRootView.findViewById(R.id.title_fm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.title_tv_title);
        // The title is always the set_password string; no "title" extra is read from the intent.
        tvTitle.setText(getString(com.norretia.info.mobile.sdk.R.string.set_password));
        // callBack already exists from its field initializer, so the model can be built with it.
        // login depends on this line having run.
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
     * Receives every reply to loginByFace. Each method first calls hideLoading so that the loading
     * dialog never stays open.
     */
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // The success payload must hold the user at index 0 and the token at index 1, or the
            // casts throw.
            UACUser account = (UACUser) obj[0];
            String token = (String) obj[1];
            Logger.d(TAG, "userID:" + account.userId);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("uac_user", account);
            intent.putExtras(bundle);
            intent.putExtra("token", token);
            intent.putExtra("isLogin", false);
            //发送广播
            intent.setAction("com.norretia.hot.login");
            // setPackage keeps the broadcast inside this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            // The "code" extra given to this activity is forwarded unchanged to
            // UACModifyPwdActivity. It may be null if the launcher did not supply it.
            String code = getIntent().getStringExtra("code");
            Intent findPwdIntent = new Intent(FaceLivenessModifyPwdActivity.this, UACModifyPwdActivity.class);
            findPwdIntent.putExtra("code", code);
            startActivity(findPwdIntent);
            // RESULT_OK is set before finish, so a caller that used startActivityForResult sees
            // success.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            // Only LOGIN_FACE_URL failures are handled, and obj[1] must be the error code String.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                String errorCode = (String) obj[1];
                // "92008" clears SDK data before returning to the login code screen, while "91006"
                // returns there without clearing. FLAG_ACTIVITY_CLEAR_TOP removes activities
                // stacked above an existing login code screen.
                if (errorCode.equals("92008")) {
                    T.showLong(FaceLivenessModifyPwdActivity.this, String.valueOf(obj[0]));
                    IMSdk.clearData(FaceLivenessModifyPwdActivity.this);
                    Intent intent = new Intent(FaceLivenessModifyPwdActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("91006")) {
                    T.showLong(FaceLivenessModifyPwdActivity.this, String.valueOf(obj[0]));
                    Intent intent = new Intent(FaceLivenessModifyPwdActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other error code shows the retry dialog.
                    showCheckFaceFailedDialog();
                }
            }
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            // A transport error on the face login URL also ends in the retry dialog.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                showCheckFaceFailedDialog();
            }
        }
    };

    /**
     * Reads "user_id" from "share_data" with an empty default, then shows loading before the
     * request goes out.
     */
    private void login(String base64) {
        SharedPreferences preferences = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        final String userId = preferences.getString("user_id", "");
        showLoading();
        model.loginByFace(userId, base64, FaceLivenessModifyPwdActivity.this);
    }

    @Override
    protected void finalJob(HashMap<String, String> imageMap) {
        // Only the "bestImage0" capture is sent; if the key is absent, login receives null.
        String bestimageBase64 = imageMap.get("bestImage0");
        login(bestimageBase64);
    }

    @Override
    protected void showLoading() {
        // The loading dialog is created lazily and reused.
        if (loading == null) {
            loading = new FaceLoadingDialog(this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {
        // Does nothing when the loading dialog is absent or not showing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
    /**
     * The failure dialog is created once and reused on later failures.
     */
    private void showCheckFaceFailedDialog() {
        if (faceDialog == null) {
            faceDialog = new MyDialog(this) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Back both dismisses the dialog and finishes the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        FaceLivenessModifyPwdActivity.this.finish();
                        return false;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }.setAButton(false).setNoTitle().setInfo(getString(com.norretia.info.mobile.sdk.R.string.verifying_face_failure)).setRightText(getString(com.norretia.info.mobile.sdk.R.string.retry)).setLeftText(getString(com.norretia.info.mobile.sdk.R.string.cancel)).setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    // Cancel finishes this activity without setting a result.
                    finish();
                }
            }).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // Retry relaunches this screen with action "findpwd" and the same "code"
                    // extra, so a later success forwards it.
                    Intent intent = new Intent(FaceLivenessModifyPwdActivity.this, FaceLivenessModifyPwdActivity.class);
                    intent.putExtra("action", "findpwd");
                    intent.putExtra("code", getIntent().getStringExtra("code"));
                    startActivity(intent);
                    // Finishing after the relaunch leaves only the fresh copy on the stack.
                    finish();
                }
            });
        }
        faceDialog.show();
    }
}

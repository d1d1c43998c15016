/*
 * Runs the face liveness capture from FaceLivenessBaseActivity, then uses the result to confirm
 * identity before the user changes their phone number. When the base class passes the captured
 * images to finalJob, login sends the best frame and the stored user id to SDKModel.loginByFace.
 * The single callBack field gets the reply. On success it broadcasts the returned user and token
 * and opens UACModifyPhoneActivity. On failure it either returns the user to UACLoginCodeActivity
 * or shows a reusable retry dialog. The layout and sound icon are set before super.onCreate, and
 * mRootView is only read after it.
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
import com.norretia.info.member.thappy.activity.passport.UACModifyPhoneActivity;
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

public class FaceLivenessModifyPhoneActivity extends FaceLivenessBaseActivity {
    public static final String TAG = FaceLivenessModifyPhoneActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view and the sound icon are set before super.onCreate. The icon is chosen
        // from mIsEnableSound, which already holds a value at this point.
        setContentView(R.layout.activity_face_liveness_v3100_modify_phone);
        mSoundView = (ImageView) findViewById(R.id.title_iv_audio);
        mSoundView.setImageResource(mIsEnableSound ? R.mipmap.ic_enable_sound_ext : R.mipmap.ic_disable_sound_ext);
        super.onCreate(savedInstanceState);
        // The "title" extra comes from the launching intent. The retry path in
        // showCheckFaceFailedDialog fills it with the change_mobile string.
        String title = getIntent().getStringExtra("title");
        mRootView.findViewById(R.id.title_fm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.title_tv_title);
        tvTitle.setText(title);
        // The phone number is read from the private "share_data" preferences under "mobile", with
        // an empty string as the default. It is then formatted into the current_secret_phone
        // string.
        SharedPreferences preferences = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        String phone = preferences.getString("mobile", "");
        TextView tvSecretPhone = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.secret_phone);
        tvSecretPhone.setText(getString(com.norretia.info.mobile.sdk.R.string.current_secret_phone, phone));
        // callBack is assigned by a field initializer, so it is already set when the model is
        // built here. Because model is only created at the end of onCreate, login must not run
        // before onCreate has finished.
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
     * Receives every reply to loginByFace. Each method first calls hideLoading to close the dialog
     * that login opened.
     */
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // The success payload must have the user at index 0 and the token at index 1. Any
            // other shape throws ClassCastException or ArrayIndexOutOfBoundsException.
            UACUser account = (UACUser) obj[0];
            String token = (String) obj[1];
            Logger.d(TAG, "userID:" + account.userId);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("uac_user", account);
            intent.putExtras(bundle);
            intent.putExtra("token", token);
            // isLogin is false here, while the broadcast in FaceLivenessVerifyActivity leaves this
            // extra out.
            intent.putExtra("isLogin", false);
            //发送广播
            intent.setAction("com.norretia.hot.login");
            // setPackage limits the broadcast to receivers in this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            // The phone-change screen opens and this activity finishes, so pressing back there
            // does not return to the capture screen.
            Intent iphoneItent = new Intent(FaceLivenessModifyPhoneActivity.this, UACModifyPhoneActivity.class);
            startActivity(iphoneItent);
            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            // Only failures for LOGIN_FACE_URL get a response; other URLs are only logged. For
            // this URL, obj[1] must be the error code as a String.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                String errorCode = (String) obj[1];
                // Code "92008" calls IMSdk.clearData before going to the login code screen, while
                // "91006" goes there without clearing. FLAG_ACTIVITY_CLEAR_TOP closes any
                // activities above an existing UACLoginCodeActivity in the task.
                if (errorCode.equals("92008")) {
                    T.showLong(FaceLivenessModifyPhoneActivity.this, String.valueOf(obj[0]));
                    IMSdk.clearData(FaceLivenessModifyPhoneActivity.this);
                    Intent intent = new Intent(FaceLivenessModifyPhoneActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("91006")) {
                    T.showLong(FaceLivenessModifyPhoneActivity.this, String.valueOf(obj[0]));
                    Intent intent = new Intent(FaceLivenessModifyPhoneActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other error code shows the retry dialog and keeps the current screen
                    // open.
                    showCheckFaceFailedDialog();
                }
            }
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            // A transport error on the face login URL shows the same retry dialog as an unmatched
            // error code.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                showCheckFaceFailedDialog();
            }
        }
    };

    /**
     * The user id comes from "share_data" under "user_id", or an empty string if missing. The
     * loading dialog is shown before the request so that the callback can close it.
     */
    private void login(String base64) {
        SharedPreferences preferences = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        final String userId = preferences.getString("user_id", "");
        showLoading();
        model.loginByFace(userId, base64, FaceLivenessModifyPhoneActivity.this);
    }

    @Override
    protected void finalJob(HashMap<String, String> imageMap) {
        // Only the "bestImage0" entry is used. If that key is missing, null is passed on to login.
        String bestimageBase64 = imageMap.get("bestImage0");
        login(bestimageBase64);
    }

    @Override
    protected void showLoading() {
        // The loading dialog is created on first use and reused after that.
        if (loading == null) {
            loading = new FaceLoadingDialog(this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden, so every callback
        // path can call it.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
    /**
     * The dialog is built only once, so later failures show the same instance with the same
     * listeners.
     */
    private void showCheckFaceFailedDialog() {
        if (faceDialog == null) {
            faceDialog = new MyDialog(this) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Back dismisses the dialog and also finishes the activity, rather than only
                    // closing the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        FaceLivenessModifyPhoneActivity.this.finish();
                        return false;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }.setAButton(false).setNoTitle().setInfo(getString(com.norretia.info.mobile.sdk.R.string.verifying_face_failure)).setRightText(getString(com.norretia.info.mobile.sdk.R.string.retry)).setLeftText(getString(com.norretia.info.mobile.sdk.R.string.cancel)).setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    // The left Cancel button ends the flow by finishing this activity.
                    finish();
                }
            }).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    // Retry starts a new copy of this activity with action "check" and the
                    // change_mobile title. It then finishes the current copy so that only one
                    // stays on the stack.
                    Intent intent = new Intent(FaceLivenessModifyPhoneActivity.this, FaceLivenessModifyPhoneActivity.class);
                    intent.putExtra("action", "check");
                    intent.putExtra("title", getString(com.norretia.info.mobile.sdk.R.string.change_mobile));
                    startActivity(intent);
                    finish();
                }
            });
        }
        faceDialog.show();
    }
}

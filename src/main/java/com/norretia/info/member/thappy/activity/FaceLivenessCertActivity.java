/*
 * Face-liveness screen that completes real-name certification. When the base class hands the
 * captured images to finalJob, the best one is sent to SDKModel.auth together with the ID number,
 * name, token and two image extras from the launching intent. The outcome goes back to the caller
 * through setResult, with the server message in the "msg" extra, and the screen then finishes. A
 * loading dialog covers the request, and every callback branch hides it first. A second dialog can
 * bind a phone number for an identity that already exists and return the new token and mobile on
 * success.
 */
package com.norretia.info.member.thappy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.view.FaceLoadingDialog;
import com.norretia.info.member.thappy.view.MyDialog;
import com.norretia.info.mobile.sdk.R;

import java.util.HashMap;

import okhttp3.Request;

public class FaceLivenessCertActivity extends FaceLivenessBaseActivity {
    public static final String TAG = FaceLivenessModifyPhoneActivity.class.getSimpleName();
    /**
     * Set by cert from the intent or from stored preferences. It is read later when the binding
     * request in the already-exists dialog is sent.
     */
    String					  token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the sound icon are set up before super.onCreate runs. mRootView is used
        // only after that call.
        setContentView(com.baidu.idl.face.platform.ui.R.layout.activity_face_liveness_v3100_cert);
        mSoundView = (ImageView) findViewById(com.baidu.idl.face.platform.ui.R.id.title_iv_audio);
        // 设置声音背景
        mSoundView.setImageResource(mIsEnableSound ? com.baidu.idl.face.platform.ui.R.mipmap.ic_enable_sound_ext
                : com.baidu.idl.face.platform.ui.R.mipmap.ic_disable_sound_ext);
        super.onCreate(savedInstanceState);

        mRootView.findViewById(com.baidu.idl.face.platform.ui.R.id.title_fm_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title view comes from the SDK's own R, while the layout and back-button ids come
        // from the face platform's R.
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.title_tv_title);
        tvTitle.setText(getString(R.string.cert));
        // The model is created after super.onCreate and reports every request to callBack below.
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

        // The first best image is the base64 photo sent for certification. If the "bestImage0" key
        // is missing, null is sent.
        cert(bestimageBase64);

    }

    @Override
    protected void showLoading() {
        // The dialog is created once and reused for later requests.
        if (loading == null) {
            loading = new FaceLoadingDialog(this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {

        // Does nothing if the dialog was never created or is already dismissed.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {

        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // Only the AUTHENTICATION response closes the screen. The first argument becomes the
            // "msg" extra returned with RESULT_OK.
            if (Url.equals(SDKConstants.AUTHENTICATION)) {
                Intent data = new Intent();
                data.putExtra("msg", String.valueOf(obj[0]));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            // A failure on any URL ends the screen: obj[0] is shown as a toast and returned as
            // "msg" with RESULT_CANCELED.
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            String errorCode = String.valueOf(obj[1]);
            T.showLong(FaceLivenessCertActivity.this, String.valueOf(obj[0]));

            Intent data = new Intent();
            data.putExtra("msg", String.valueOf(obj[0]));
            setResult(Activity.RESULT_CANCELED, data);
            finish();

        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            // A network error closes the screen only for AUTHENTICATION, with a generic net_error
            // toast and no "msg" extra.
            if (Url.equals(SDKConstants.AUTHENTICATION)) {
                T.showLong(FaceLivenessCertActivity.this, getString(R.string.net_error));
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    };

    /**
     * 实名认证
     *
     * @param bestimageBase64
     *            人脸照片的Base64
     */
    private void cert(String bestimageBase64) {

        Intent intent = getIntent();
        // The launching screen supplies these extras: number, read as the ID card, plus name,
        // token, firstName and lastName.
        String idcard = intent.getStringExtra("number");
        String name = intent.getStringExtra("name");
        token = intent.getStringExtra("token");

        String firstImage = intent.getStringExtra("firstName");
        String lastImage = intent.getStringExtra("lastName");
        // A missing or empty token extra falls back to the "token" stored in "share_data", which
        // may itself be absent.
        if (TextUtils.isEmpty(token)) {
            token = getSharedPreferences("share_data", Activity.MODE_PRIVATE).getString("token", "");
        }
        // Loading is shown before the request so that callBack's hideLoading has a dialog to
        // dismiss.
        showLoading();
        model.auth(idcard, name, token, bestimageBase64, firstImage, lastImage, this);

    }

    private void showFaceRegisteredDialog(final String userId, final String sign) {
        // The dialog is built only once. Later calls reuse it, along with the listeners and the
        // userId and sign captured the first time.
        if (dialog == null) {
            dialog = new MyDialog(this) {

                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Back dismisses the dialog and closes the whole screen without setting a
                    // result, so the caller receives RESULT_CANCELED.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        FaceLivenessCertActivity.this.finish();
                        return false;
                    }
                    return super.onKeyDown(keyCode, event);
                }
            }.setAButton(false).setNoTitle().setInfo(getString(R.string.information_already_exists))
                    .setLeftText(getString(R.string.cancel)).setRightText(getString(R.string.binding))
                    .setOnLeftClickListener(new MyDialog.OnLeftClickListener() {

                        @Override
                        public void onLeftClick() {
                            // Cancel returns RESULT_CANCELED with no extras.
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }).setOnRightClickListener(new MyDialog.OnRightClickListener() {

                        @Override
                        public void onRightClick() {
                            // A separate model with its own callback handles the binding request,
                            // so its responses never reach callBack above.
                            SDKModel model = new SDKModel(new ISDKHttpRequestCallBack() {

                                @Override
                                public void RequestSuccess(String Url, Object... obj) {
                                    Logger.d(TAG, String.valueOf(obj[0]));

                                    // On success, obj[1] is the new token and obj[2] the mobile.
                                    // Both are cast to String and returned with the message and
                                    // the dialog's userId.
                                    String token = (String) obj[1];
                                    String mobile = (String) obj[2];

                                    Intent data = new Intent();
                                    data.putExtra("msg", String.valueOf(obj[0]));
                                    data.putExtra("token", token);
                                    data.putExtra("mobile", mobile);
                                    data.putExtra("userId", userId);
                                    setResult(Activity.RESULT_OK, data);
                                    FaceLivenessCertActivity.this.finish();
                                }

                                @Override
                                public void RequestFailure(String Url, Object... obj) {
                                    Logger.d(TAG, String.valueOf(obj[0]));
                                    T.showLong(FaceLivenessCertActivity.this, String.valueOf(obj[0]));
                                    Intent data = new Intent();
                                    data.putExtra("msg", String.valueOf(obj[0]));
                                    setResult(Activity.RESULT_CANCELED, data);
                                    FaceLivenessCertActivity.this.finish();

                                }

                                @Override
                                public void RequestError(String Url, Request request, Exception e, Object... obj) {
                                    Logger.d(TAG, e.toString());
                                    T.showLong(FaceLivenessCertActivity.this, getString(R.string.net_error));
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();

                                }
                            });
                            // token here is the activity field set by cert, read when the button
                            // is clicked rather than when the dialog was built.
                            model.bindingPhoneNumber(userId, token, sign, FaceLivenessCertActivity.this);
                        }
                    }).setNoImg();

        }
        // Touches outside the dialog are ignored, so the user must choose cancel, bind or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

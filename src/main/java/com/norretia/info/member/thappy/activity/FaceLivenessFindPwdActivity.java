package com.norretia.info.member.thappy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.ui.R;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.activity.password.UACFindBackPwdSecondActivity;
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

/**
 * 人脸验证
 */
public class FaceLivenessFindPwdActivity extends FaceLivenessBaseActivity {
    /**
     * Read back in the callback's debug log lines.
     */
    public static final String TAG = FaceLivenessModifyPhoneActivity.class.getSimpleName();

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
            intent.putExtra("isLogin", false);
            intent.setAction("com.norretia.hot.login");
            // The next screen needs the "code" and "phone" this activity was started with, so both
            // are copied from its own intent next to the user data returned by the server.
            String code = getIntent().getStringExtra("code");
            Intent findPwdIntent = new Intent(FaceLivenessFindPwdActivity.this, UACFindBackPwdSecondActivity.class);
            String phone = getIntent().getStringExtra("phone");
            findPwdIntent.putExtra("phone", phone);
            findPwdIntent.putExtra("mobile", account.mobile);
            findPwdIntent.putExtra("code", code);
            findPwdIntent.putExtra("userId", account.userId);
            // The forwarded token comes from the account object (account.token), not from the
            // separate token value in obj[1].
            findPwdIntent.putExtra("token", account.token);
            startActivity(findPwdIntent);

            // The result carries RESULT_OK but no data; the user data travels only to
            // UACFindBackPwdSecondActivity.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            // 0 错误信息; 1 code
            Logger.d(TAG, String.valueOf(obj[0]));
            // Only face login failures are handled here; for any other URL the loading dialog is
            // hidden and nothing else happens.
            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                String errorCode = (String) obj[1];
                // Code 92008 shows the server message, wipes stored SDK data with IMSdk.clearData
                // and returns to the code login screen, with CLEAR_TOP removing activities above
                // an existing instance of it.
                if(errorCode.equals("92008")) {
                    T.showLong(FaceLivenessFindPwdActivity.this, String.valueOf(obj[0]));
                    IMSdk.clearData(FaceLivenessFindPwdActivity.this);
                    Intent intent = new Intent(FaceLivenessFindPwdActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                } else if(errorCode.equals("91006")) {
                    T.showLong(FaceLivenessFindPwdActivity.this, String.valueOf(obj[0]));

                    Intent intent = new Intent(FaceLivenessFindPwdActivity.this, UACLoginCodeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    return;
                }
                // Any other code, for example one not listed above, falls through to the
                // retry/cancel dialog.
                showCheckFaceFailedDialog();
            }
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());

            if (Url.equals(SDKConstants.LOGIN_FACE_URL)) {
                // A network error on face login is treated like an unknown failure code.
                showCheckFaceFailedDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the sound icon (chosen by mIsEnableSound) are set before super.onCreate,
        // so they are already in place when the base class's onCreate runs.
        setContentView(R.layout.activity_face_liveness_v3100_find_pwd);

        mSoundView = (ImageView) findViewById(R.id.title_iv_audio);
        mSoundView.setImageResource(mIsEnableSound ? R.mipmap.ic_enable_sound_ext :
                R.mipmap.ic_disable_sound_ext);
        super.onCreate(savedInstanceState);
        // 标题栏
        mRootView.findViewById(R.id.title_fm_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back arrow goes through onBackPressed, so it acts like the system
                // back key, which this activity does not override.
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.title_tv_title);
        tvTitle.setText("找回密码");

        TextView tvSecretPhone = (TextView) mRootView.findViewById(com.norretia.info.mobile.sdk.R.id.secret_phone);
        String phone = getIntent().getStringExtra("phone");
        // The phone is grouped 3-4-4 for display; for example "12345678901" becomes "123 45678901"
        // after the first insert and "123 4567 8901" after the second. The value must hold at
        // least seven characters or the second insert throws, and a missing "phone" extra fails in
        // the StringBuffer constructor.
        StringBuffer buffer = new StringBuffer(phone);
        buffer.insert(3, " ");
        buffer.insert(8, " ");
        phone = buffer.toString();
        tvSecretPhone.setText(getString(com.norretia.info.mobile.sdk.R.string.current_secret_phone, phone));
        // Created with callBack, so every loginByFace reply is delivered to the handlers above.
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

    /**
     * Unlike the device activity, the userId is kept local and read again from the intent when
     * retrying.
     */
    private void login(String base64) {
        String userId = getIntent().getStringExtra("userId");
        showLoading();
        model.loginByFace(userId, base64, this);
    }

    @Override
    protected void finalJob(HashMap<String, String> imageMap) {
        // Only the "bestImage0" frame is sent; if the map lacks that key, null is passed to login.
        String bestimageBase64 = imageMap.get("bestImage0");
        login(bestimageBase64);
    }

    @Override
    protected void showLoading() {
        // The loading dialog is built on first use and reused for later requests.
        if(loading == null) {
            loading = new FaceLoadingDialog(FaceLivenessFindPwdActivity.this);
        }
        loading.show();
    }

    @Override
    protected void hideLoading() {
        // Guarded so it is safe to call from every callback branch, even when nothing is showing.
        if(loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void showCheckFaceFailedDialog() {
        // The dialog is built only once and stored in faceDialog; later failures show the same
        // instance again.
        if(faceDialog == null) {
            faceDialog = new MyDialog(this) {
                @Override
                public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
                    // Back inside the dialog dismisses it and finishes, returning to the caller
                    // rather than to the login screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        finish();
                        return false;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
                    .setAButton(false).setNoTitle()
                    .setInfo(getString(com.norretia.info.mobile.sdk.R.string.verifying_face_failure))
                    .setRightText(getString(com.norretia.info.mobile.sdk.R.string.retry))
                    .setLeftText(getString(com.norretia.info.mobile.sdk.R.string.cancel))
                    .setOnLeftClickListener(new MyDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick() {
                            // Cancel only finishes this activity, leaving the previous screen in
                            // place.
                            finish();
                        }
                    }).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            // Retry starts a fresh instance and finishes this one, so the failed
                            // check does not stay in the back stack.
                            Intent intent = new Intent(FaceLivenessFindPwdActivity.this, FaceLivenessFindPwdActivity.class);
                            // Sets an "action" extra of "findpwd" on the new instance.
                            intent.putExtra("action", "findpwd");
                            String phone = getIntent().getStringExtra("phone");
                            intent.putExtra("phone", phone);
                            // 重试时保留验证所需的参数
                            intent.putExtra("userId", getIntent().getStringExtra("userId"));
                            intent.putExtra("code", getIntent().getStringExtra("code"));
                            startActivity(intent);
                            finish();
                        }
                    });
        }
        // Shown on every failure that reaches here, whether the dialog was just built or reused.
        faceDialog.show();
    }
}

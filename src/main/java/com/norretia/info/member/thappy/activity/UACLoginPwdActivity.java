/*
 * Shows a password login screen that prefills the last stored mobile number, checks the phone and
 * password, and submits them through SDKModel. SDKModel's callback hands the user and token back
 * both as this activity's result and as a broadcast limited to this app's package. At startup,
 * init reads the mobile, user id and token from the "share_data" preferences, and a non-empty
 * token switches the layout to the returning-user variant with a header picture and fingerprint
 * and face options. Clicks lead to code login, password recovery, fingerprint, face, agreement and
 * privacy screens, and the face path asks for camera permission through PermissionHelper first.
 */
package com.norretia.info.member.thappy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.info.member.thappy.activity.password.UACFindBackPwdActivity;
import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.FingerPrintUtils;
import com.norretia.info.member.thappy.util.LoadPictrue;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.MD5Util;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.PhoneInputWatcher;
import com.norretia.info.member.thappy.util.StringUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.permission.PermissionHelper;
import com.norretia.info.member.thappy.util.permission.PermissionInterface;
import com.norretia.info.member.thappy.view.CircleImageView;
import com.norretia.info.member.thappy.view.MyEditText;
import com.norretia.info.mobile.sdk.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Request;

public class UACLoginPwdActivity extends BaseActivity implements View.OnClickListener, PermissionInterface {
    /**
     * Request code that getPermissionsRequestCode gives to PermissionHelper, so the helper can
     * tell its own results apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION = 1000;
    /**
     * Request code for the fingerprint screen; onActivityResult never checks it and looks only at
     * resultCode.
     */
    private static final int LOGIN = 1001;
    private CircleImageView headerCIV;
    private ImageView codeIV, fingerIV, faceIV, pwdIV, faceIdIV;
    private Button okBTN;
    private MyEditText phoneET, pwdET;
    private TextView fingerTV, faceTV;
    private View phoneV, pwdV;
    /**
     * Both are read from preferences in init; login compares the typed number with loginMobile to
     * decide whether to send userId instead of the phone.
     */
    private String loginMobile, userId;
    private LinearLayout otherLL;
    private FrameLayout pwdFL;
    private LinearLayout headerLL, fingerLL, faceLL;
    /**
     * Built in init with callBack, which is already set because instance field initializers run
     * before onCreate.
     */
    private SDKModel model;
    private PermissionHelper mPermissionHelper;

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_login_pwd);
        // findView must run before init, because init dereferences fields such as okBTN, phoneET
        // and pwdFL that findView assigns.
        findView();
        init();
    }

    private void findView() {
        headerCIV = (CircleImageView) findViewById(R.id.login_pwd_ac_civ_header);
        headerLL = (LinearLayout) findViewById(R.id.login_pwd_ac_ll_header);
        codeIV = (ImageView) findViewById(R.id.login_pwd_ac_iv_code);
        fingerIV = (ImageView) findViewById(R.id.login_pwd_ac_iv_finger);
        faceIV = (ImageView) findViewById(R.id.login_pwd_ac_iv_face);
        faceIdIV = (ImageView) findViewById(R.id.login_pwd_ac_iv_faceid);
        otherLL = (LinearLayout) findViewById(R.id.login_pwd_ac_ll_other);
        okBTN = (Button) findViewById(R.id.login_pwd_ac_btn_ok);
        phoneET = (MyEditText) findViewById(R.id.login_pwd_ac_et_phone);
        pwdET = (MyEditText) findViewById(R.id.login_pwd_ac_et_pwd);
        fingerTV = (TextView) findViewById(R.id.login_pwd_ac_tv_finger);
        faceTV = (TextView) findViewById(R.id.login_pwd_ac_tv_face);
        phoneV = findViewById(R.id.login_pwd_ac_v_phone);
        pwdV = findViewById(R.id.login_pwd_ac_v_pwd);
        pwdFL = (FrameLayout) findViewById(R.id.login_pwd_ac_fl_pwd);
        pwdIV = (ImageView) findViewById(R.id.login_pwd_ac_iv_pwd2);
    }

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    private void init() {
        findViewById(R.id.login_pwd_ac_tv_code).setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_tv_find).setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_tv_agreement).setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_tv_privacy).setOnClickListener(this);
        okBTN.setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_ll_code).setOnClickListener(this);
        // fingerLL and faceLL are assigned here rather than in findView, so noFinger and noFace,
        // reached through hasOther below, only work after these lines.
        fingerLL = (LinearLayout) findViewById(R.id.login_pwd_ac_ll_finger);
        fingerLL.setOnClickListener(this);
        faceLL = (LinearLayout) findViewById(R.id.login_pwd_ac_ll_face);
        faceLL.setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_ll_faceid).setOnClickListener(this);
        findViewById(R.id.title_fm_back).setOnClickListener(this);
        phoneET.setOnFocusChangeListener(new OnFocusChangedListener(phoneV));
        SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        loginMobile = sp.getString("mobile", "");
        userId = sp.getString("user_id", "");
        phoneET.setText(loginMobile);
        // With nothing stored, loginMobile is the empty default, so the field is empty and the
        // cursor sits at 0.
        phoneET.setSelection(loginMobile.length());
        String token = sp.getString("token", "");
        // An empty token means there is no earlier session, so noOther hides the header picture
        // and the other login options.
        if (TextUtils.isEmpty(token)) {
            noOther();
        } else {
            //有头像
            hasOther();
            String url = SDKConstants.HeaderUrl;
            // Resource URIs are decoded directly through the content resolver and read failures
            // are ignored, which leaves the header unchanged; any other URL is passed to
            // LoadPictrue with defaultHeadRes.
            if (!TextUtils.isEmpty(url) && url.startsWith("android.resource://")) {
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(url));
                    headerCIV.setImageBitmap(bmp);
                } catch (FileNotFoundException e1) {
                } catch (IOException e1) {
                }
            } else {
                new LoadPictrue().load(url, headerCIV, SDKConstants.defaultHeadRes);
            }

        }
        phoneET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除键
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            // On backspace down, the number is compared without spaces, and if it
                            // still equals the stored number the whole field is cleared in one
                            // press. Returning false leaves the key to the normal handling.
                            String phone = phoneET.getText().toString().replace(" ", "");
                            if (phone.equals(loginMobile)) {
                                phoneET.setText("");
                            }
                            break;
                        default:
                            break;

                    }
                }
                return false;
            }
        });
        phoneET.addTextChangedListener(new PhoneInputWatcher(phoneET, headerCIV, loginMobile));
        //软键盘发送/完成键点击事件
        phoneET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or a hardware Enter down all start login; returning false keeps the
                // editor's own action handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    login();
                }
                return false;
            }
        });


        pwdET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    login();
                }
                return false;
            }
        });
        pwdET.setOnFocusChangeListener(new OnFocusChangedListener(pwdV));
        // Tapping the frame flips MyEditText's seeAble flag and then picks the icon that matches
        // the new state.
        pwdFL.setVisibility(View.VISIBLE);
        pwdFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdET.setSeeAble(!pwdET.isSeeAble());
                if (pwdET.isSeeAble()) {
                    pwdIV.setBackgroundResource(R.mipmap.uac_see);
                } else {
                    pwdIV.setBackgroundResource(R.mipmap.uac_nosee);
                }

            }
        });
        model = new SDKModel(callBack);
        mPermissionHelper = new PermissionHelper(this, this);
    }

    private void hasOther() {
        headerLL.setVisibility(View.GONE);
        // Fingerprint stays enabled only when the setting flag is on and the device supports it,
        // while face depends on the setting flag alone; disabled layouts no longer get clicks.
        if (!SDKConstants.Setting.fingerprint || !FingerPrintUtils.getInstance(this).isSupportFingerPrint()) {
            noFinger();
        }
        if (!SDKConstants.Setting.face) {
            noFace();
        }

    }

    private void noOther() {
        // Here the header picture is hidden but headerLL stays visible; hasOther does the reverse.
        headerCIV.setVisibility(View.GONE);
        otherLL.setVisibility(View.GONE);
    }

    private void noFace() {
        faceLL.setEnabled(false);
        faceIV.setBackgroundResource(R.mipmap.uac_face_gray);
        faceTV.setTextColor(getResources().getColor(R.color.text_gray_9));
    }

    private void noFinger() {
        fingerLL.setEnabled(false);
        fingerIV.setBackgroundResource(R.mipmap.uac_finger_gray);
        fingerTV.setTextColor(getResources().getColor(R.color.text_gray_9));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.login_pwd_ac_tv_code || id == R.id.login_pwd_ac_ll_code) {
            // Switching to code login finishes this screen, while password recovery below keeps it
            // on the back stack.
            startActivity(new Intent(this, UACLoginCodeActivity.class));
            finish();
        } else if (id == R.id.login_pwd_ac_tv_find) {
            startActivity(new Intent(this, UACFindBackPwdActivity.class));
        } else if (id == R.id.login_pwd_ac_ll_finger) {
            intent = new Intent(this, UACLoginFingerActivity.class);
            // Started for a result, so onActivityResult can close this screen when fingerprint
            // login succeeds.
            intent.putExtra("from", 1);
            startActivityForResult(intent, LOGIN);
        } else if (id == R.id.login_pwd_ac_ll_face) {
            // Nothing opens directly here; the face screen is started from
            // requestPermissionsSuccess once camera permission is granted.
            mPermissionHelper.requestPermissions();
        } else if (id == R.id.login_pwd_ac_tv_agreement) {
            intent = new Intent(
                    this,
                    UACWebViewActivity.class);
            intent.putExtra("title", getString(R.string.user_protocol));
            intent.putExtra("url", "file:///android_asset/uac_service.html");
            startActivity(intent);
        } else if (id == R.id.login_pwd_ac_tv_privacy) {
            intent = new Intent(
                    this,
                    UACWebViewActivity.class);
            intent.putExtra("title", getString(R.string.user_privacy));
            intent.putExtra("url", "file:///android_asset/uac_privacy.html");
            startActivity(intent);
        } else if (id == R.id.login_pwd_ac_btn_ok) {
            login();
        } else if (id == R.id.title_fm_back) {
            finish();
        }

    }

    private void login() {
        // Spaces are stripped from the phone but the password is only trimmed; either validator
        // failing returns before any request or loading indicator.
        String phone = phoneET.getText().toString().trim().replace(" ", "");
        String pwd = pwdET.getText().toString().trim();
        if (!StringUtil.isMobile(this, phone)) {
            return;
        }
        if (!StringUtil.isPassword(this, pwd)) {
            return;
        }
        // Loading is shown only after both checks pass, and every callback path hides it again.
        showLoading();
        // When the typed number equals the stored one and a user id exists, the phone is sent
        // empty with the user id; otherwise the phone is sent with an empty id. For example, with
        // stored number A and id U, typing A sends ("", hash, U), while typing B sends (B, hash,
        // "").
        if (phone.equals(loginMobile) && !TextUtils.isEmpty(userId)) {
            model.loginByPassword("", MD5Util.encrypt(pwd), userId, this);
        } else {
            model.loginByPassword(phone, MD5Util.encrypt(pwd), "", this);
        }


    }

    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            // Only the password-login URL is handled; a success for any other URL just hides the
            // loading indicator. The casts expect obj[0] to be the UACUser and obj[1] the token
            // string.
            if (Url.equals(SDKConstants.LOGIN_PWD_URL)) {
                UACUser account = (UACUser) obj[0];
                String token = (String) obj[1];
                // The phone is read again from the field when the response arrives, so it reflects
                // the field at that moment.
                String phone = phoneET.getText().toString().trim().replace(" ", "");

                Logger.d(TAG, "userID:" + account.userId);

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("uac_user", account);
                intent.putExtras(b);
                intent.putExtra("token", token);
                intent.putExtra("login_mobile", phone);
                // The result is set before finish so the calling screen receives the user, token
                // and number, and the same extras then go out in the broadcast.
                setResult(RESULT_OK, intent);
                //发送登陆成功广播
                intent.setAction("com.norretia.hot.login");
                // Setting the package limits delivery of the login broadcast to receivers in this
                // app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
            }
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            // obj[0] is treated as the failure message and shown to the user as it is.
            Logger.d(TAG, String.valueOf(obj[0]));
            T.showLong(UACLoginPwdActivity.this, String.valueOf(obj[0]));

        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            // The exception itself is only logged; the user sees a generic network message.
            T.showLong(UACLoginPwdActivity.this, getString(R.string.net_error));

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for a result that returns RESULT_OK closes this one; here only the
        // fingerprint screen is started that way.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper returns true when it handled the result; otherwise the result falls through
        // to the base class.
        if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return REQUEST_PERMISSION;
    }

    @Override
    public String[] getPermissions() {
        // Camera is the only permission requested, and it is needed for the face screen.
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public void requestPermissionsSuccess() {
        Intent intent = new Intent(this, FaceLivenessVerifyActivity.class);
        startActivity(intent);
        // This screen finishes once the face screen starts, so back does not return here.
        finish();
    }

    @Override
    public void requestPermissionsFail() {
        // On denial the screen stays open and only a message is shown.
        T.showLong(this, getString(R.string.no_permission));

    }
}

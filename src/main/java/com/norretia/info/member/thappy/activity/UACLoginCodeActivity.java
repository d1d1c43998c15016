/*
 * Runs the SDK's login screen, which offers SMS verification-code login and password login in one
 * layout and also opens the fingerprint and face login screens. onCreate reads the starting mode
 * from the intent, binds the views, wires listeners in init, and registers a receiver for
 * password-reset broadcasts that onDestroy unregisters. The "share_data" preferences decide
 * whether a returning user (avatar and biometric options) or a blank form is shown. Every request
 * goes through SDKModel, whose one callback routes by URL: a sent code starts the countdown, and a
 * successful login returns the user and token through setResult and a package-scoped broadcast.
 */
package com.norretia.info.member.thappy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.info.member.thappy.activity.password.UACFindBackPwdActivity;
import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.Param;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.EditTextsWatcher;
import com.norretia.info.member.thappy.util.FingerPrintUtils;
import com.norretia.info.member.thappy.util.LoadPictrue;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.MD5Util;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.PhoneInputWatcher;
import com.norretia.info.member.thappy.util.SoftKeyboardUtils;
import com.norretia.info.member.thappy.util.StringUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.permission.PermissionHelper;
import com.norretia.info.member.thappy.util.permission.PermissionInterface;
import com.norretia.info.member.thappy.view.CircleImageView;
import com.norretia.info.member.thappy.view.MyEditText;
import com.norretia.info.member.thappy.view.TimeCountTextView;
import com.norretia.info.mobile.sdk.R;

import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Request;

/**
 * 验证码登录
 */
public class UACLoginCodeActivity extends BaseActivity implements View.OnClickListener, PermissionInterface {

    /**
     * Request code handed to PermissionHelper through getPermissionsRequestCode when camera and
     * storage access is requested for face login.
     */
    private static final int REQUEST_PERMISSION = 1000;
    private PermissionHelper mPermissionHelper;
    /**
     * Broadcast action listened for by FindPwdReceiver, which is registered in onCreate.
     */
    public static final String FIND_PASSWORD_SUCCESS = "find_password_success";
    FindPwdReceiver receiver;
    /**
     * The initial 1 never takes effect, because onCreate overwrites it with the "flag" extra,
     * which defaults to 0, so an intent without the extra opens in code mode.
     */
    private int flag = 1;  //0为验证码登录,1为密码登录
    private SDKModel model;
    /**
     * Request code for the fingerprint screen; onActivityResult does not check it, and any
     * RESULT_OK closes this screen.
     */
    private static final int LOGIN = 1001;

    MyEditText phoneET;
    MyEditText codeET;
    private MyEditText pwdET;
    View phoneV, codeV;
    RelativeLayout codeRL, pwdRL;
    LinearLayout headerLL, otherLL;
    CircleImageView headerCIV;
    TextView pwdTV;
    TimeCountTextView codeTV;
    LinearLayout fingerLL, faceLL;
    ImageView fingerIV, faceIV;
    TextView fingerTV, faceTV;
    /**
     * Saved "mobile" preference, later replaced by FindPwdReceiver; the space-stripped phone input
     * is compared with it to decide whether requests send the saved userId instead of the number.
     */
    String loginMobile;
    private FrameLayout codeFL;
    FrameLayout headerFL;
    private FrameLayout pwdFL;
    private ImageView pwdIV;
    Button loginBTN;
    /**
     * Kept as a field so FindPwdReceiver can detach it while setting the phone text in code and
     * attach it again afterwards.
     */
    private PhoneInputWatcher phoneInputWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_login_code);
        // A missing extra gives 0, which selects verification-code login.
        flag = getIntent().getIntExtra("flag", 0);
        // findview must run before init, because init dereferences the bound views; init also
        // creates model, so no request can be made before it finishes.
        findview();
        init();
        mPermissionHelper = new PermissionHelper(this, this);
        receiver = new FindPwdReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FIND_PASSWORD_SUCCESS);
        // The receiver stays registered for the whole life of the activity and is released in
        // onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    private void findview() {
        headerLL = (LinearLayout) findViewById(R.id.login_code_ac_ll_header);
        pwdTV = (TextView) findViewById(R.id.login_code_ac_tv_pwd);
        headerCIV = (CircleImageView) findViewById(R.id.login_code_ac_iv_header);

        otherLL = (LinearLayout) findViewById(R.id.login_code_ac_ll_other);

        phoneET = (MyEditText) findViewById(R.id.login_code_ac_et_phone);
        codeET = (MyEditText) findViewById(R.id.login_code_ac_et_code);
        codeTV = (TimeCountTextView) findViewById(R.id.login_code_ac_tv_code);
        fingerIV = (ImageView) findViewById(R.id.login_code_ac_iv_finger);
        faceIV = (ImageView) findViewById(R.id.login_code_ac_iv_face);
        fingerTV = (TextView) findViewById(R.id.login_code_ac_tv_finger);
        faceTV = (TextView) findViewById(R.id.login_code_ac_tv_face);

        phoneV = findViewById(R.id.login_code_ac_v_phone);
        codeV = findViewById(R.id.login_code_ac_v_code);

        codeRL = (RelativeLayout) findViewById(R.id.login_code_ac_rl_code);
        codeFL = (FrameLayout) findViewById(R.id.login_pwd_ac_fl_code);

        pwdRL = (RelativeLayout) findViewById(R.id.login_code_ac_rl_pwd);
        pwdET = (MyEditText) findViewById(R.id.login_pwd_ac_et_pwd);
        pwdFL = (FrameLayout) findViewById(R.id.login_pwd_ac_fl_pwd);
        pwdIV = (ImageView) findViewById(R.id.login_pwd_ac_iv_pwd2);

        headerFL = (FrameLayout) findViewById(R.id.login_code_ac_fl_head);

        loginBTN = (Button) findViewById(R.id.login_code_ac_btn_login);

    }

    private void init() {

        pwdTV.setOnClickListener(this);
        findViewById(R.id.login_code_ac_ll_pwd).setOnClickListener(this);
        // fingerLL and faceLL are bound here rather than in findview; they must be assigned before
        // hasOther, noFace or noFinger run further down in init.
        fingerLL = (LinearLayout) findViewById(R.id.login_code_ac_ll_finger);
        fingerLL.setOnClickListener(this);
        faceLL = (LinearLayout) findViewById(R.id.login_code_ac_ll_face);
        faceLL.setOnClickListener(this);
        findViewById(R.id.login_code_ac_ll_faceid).setOnClickListener(this);
        findViewById(R.id.login_code_ac_tv_code).setOnClickListener(this);
        findViewById(R.id.login_code_ac_tv_agreement).setOnClickListener(this);
        loginBTN.setOnClickListener(this);
        findViewById(R.id.login_code_ac_tv_privacy).setOnClickListener(this);
        findViewById(R.id.title_fm_back).setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_tv_code).setOnClickListener(this);
        findViewById(R.id.login_pwd_ac_tv_find).setOnClickListener(this);

        EditTextsWatcher.watchEditTextsForCodeAndPwd(loginBTN, phoneET, codeET, pwdET);
        EditTextsWatcher.watchEditTextsForCode(codeTV, phoneET);

        // Countdown of 60000 ms in 1000 ms ticks, which is 60 ticks; it only starts when a code
        // request succeeds in the callback, not when the button is pressed.
        codeTV.setTime(60000L, 1000L, getString(R.string.get_again));

        setLoginMode();

        SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);

        // An empty token means there is no saved session, so only the remembered number is
        // restored and the stored data is discarded.
        String token = sp.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            String phone = sp.getString("login_mobile", "");
            if (!TextUtils.isEmpty(phone)) {
                StringBuffer sb = new StringBuffer(phone);
                // The second insert counts the space already added, so "13812345678" becomes "138
                // 12345678" and then "138 1234 5678".
                sb.insert(3, " ");
                sb.insert(8, " ");
                phoneET.setText(sb.toString());
            }
            // Clears every key in "share_data" after login_mobile has been read, so in this branch
            // the later reads of "mobile" and "user_id" return empty strings; commit writes
            // synchronously.
            sp.edit().clear().commit();
            loginBTN.setText(getString(R.string.registration_free));
            noOther();
        } else {
            loginBTN.setText(getString(R.string.registration_free));
            hasOther();

            String url = SDKConstants.HeaderUrl;
            int errorRes = SDKConstants.defaultHeadRes;
            // android.resource URIs are decoded through the content resolver, and a read failure
            // is swallowed, leaving the avatar unchanged; any other value, empty included, goes to
            // LoadPictrue together with errorRes.
            if (!TextUtils.isEmpty(url) && url.startsWith("android.resource://")) {
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(url));
                    headerCIV.setImageBitmap(bmp);
                } catch (FileNotFoundException e1) {
                } catch (IOException e1) {
                }
            } else {
                new LoadPictrue().load(url, headerCIV, errorRes);
            }
        }

        // Only survives when a token existed, because the other branch cleared the preferences
        // above.
        loginMobile = sp.getString("mobile", "");
        if (!TextUtils.isEmpty(loginMobile)) {
            phoneET.setText(loginMobile);
            phoneET.setSelection(loginMobile.length());
        }

        codeET.setOnFocusChangeListener(new OnFocusChangedListener(codeV));
        phoneET.setOnFocusChangeListener(new OnFocusChangedListener(phoneV));

        phoneET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // On a delete key-down while the field holds exactly the remembered number (spaces
                // ignored), the whole field is emptied in one press instead of removing a single
                // digit.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String phone = phoneET.getText().toString().replace(" ", "");
                    if (phone.equals(loginMobile)) {
                        phoneET.setText("");
                    }
                }
                // Returning false lets the key event continue to the field's normal handling.
                return false;
            }
        });

        phoneInputWatcher = new PhoneInputWatcher(phoneET, headerCIV, loginMobile);
        phoneET.addTextChangedListener(phoneInputWatcher);

        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME send or done, or a hardware Enter key-down, submits the form; event can be
                // null for IME actions, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {
                    login();
                }
                // Returning false leaves the editor's own action handling in place after login()
                // runs.
                return false;
            }
        };
        phoneET.setOnEditorActionListener(editorActionListener);

        codeET.setOnEditorActionListener(editorActionListener);
        pwdET.setOnEditorActionListener(editorActionListener);

        // The password field reuses the codeV underline, so both inputs highlight the same divider
        // view.
        pwdET.setOnFocusChangeListener(new OnFocusChangedListener(codeV));

        pwdFL.setVisibility(View.VISIBLE);
        pwdFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips MyEditText's visibility state first, then sets the eye icon from the new
                // state, so the icon always matches the field.
                pwdET.setSeeAble(!pwdET.isSeeAble());
                if (pwdET.isSeeAble()) {
                    pwdIV.setBackgroundResource(R.mipmap.uac_see);
                } else {
                    pwdIV.setBackgroundResource(R.mipmap.uac_nosee);
                }
            }
        });

        if (!TextUtils.isEmpty(phoneET.getText().toString().trim().replace(" ", ""))) {
            pwdET.requestFocus();
        }

        // callBack is an instance field initialised before the constructor body runs, so it is
        // already non-null when passed to SDKModel here.
        model = new SDKModel(callBack);
    }

    /**
     * Returning-user layout: hides headerLL and greys out fingerprint when the setting is off or
     * the device lacks support, and greys out face when its setting is off.
     */
    private void hasOther() {
        headerLL.setVisibility(View.GONE);
        if (!SDKConstants.Setting.fingerprint || !FingerPrintUtils.getInstance(this).isSupportFingerPrint()) {
            noFinger();
        }
        if (!SDKConstants.Setting.face) {
            noFace();
        }
    }

    /**
     * Blank-form layout: hides the avatar and the whole row of other login options.
     */
    private void noOther() {
        headerCIV.setVisibility(View.GONE);
        headerFL.setVisibility(View.GONE);

        otherLL.setVisibility(View.GONE);
    }

    private void noFace() {
        // Disabling the row stops it from taking clicks, so onClick never receives the face id
        // from it.
        faceLL.setEnabled(false);
        faceIV.setBackgroundResource(R.mipmap.uac_face_gray);
        faceTV.setTextColor(getResources().getColor(R.color.text_gray_9));
    }

    private void noFinger() {
        fingerLL.setEnabled(false);
        fingerIV.setBackgroundResource(R.mipmap.uac_finger_gray);
        fingerTV.setTextColor(getResources().getColor(R.color.text_gray_9));
    }

    /**
     * Shows the row for the current mode and empties the hidden input, so switching modes never
     * leaves stale text in a field the user cannot see.
     */
    private void setLoginMode() {
        // flag为0时是验证码登录
        if (flag == 0) {
            codeFL.setVisibility(View.GONE);
            pwdRL.setVisibility(View.GONE);
            pwdTV.setVisibility(View.VISIBLE);

            codeRL.setVisibility(View.VISIBLE);
            codeTV.setVisibility(View.VISIBLE);
            pwdET.setText("");
        } else {
            codeFL.setVisibility(View.VISIBLE);

            pwdRL.setVisibility(View.VISIBLE);
            pwdTV.setVisibility(View.GONE);

            codeRL.setVisibility(View.GONE);
            codeTV.setVisibility(View.GONE);
            codeET.setText("");
        }
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked view; each id is wired to this listener in init.
        int i = v.getId();
        if (i == R.id.login_code_ac_tv_code) {
            getCode();
            // The keyboard opens for the code field even when getCode rejects an empty phone
            // number.
            SoftKeyboardUtils.showSoftInputFromWindow(this, codeET);

        } else if (i == R.id.login_code_ac_ll_pwd) {
            // Three different views (this one and the two below) toggle the mode in the same way.
            if (flag == 0) {
                flag = 1;
            } else {
                flag = 0;
            }
            setLoginMode();

        } else if (i == R.id.login_code_ac_tv_pwd) {
            if (flag == 0) {
                flag = 1;
            } else {
                flag = 0;
            }
            setLoginMode();

        } else if (i == R.id.login_code_ac_ll_finger) {
            // The outcome returns through onActivityResult, which closes this screen on RESULT_OK.
            startActivityForResult(new Intent(UACLoginCodeActivity.this, UACLoginFingerActivity.class), LOGIN);

        } else if (i == R.id.login_code_ac_ll_face) {
            // PermissionHelper ends in requestPermissionsSuccess or requestPermissionsFail.
            mPermissionHelper.requestPermissions();

        } else if (i == R.id.login_code_ac_tv_agreement) {
            Intent intent2 = new Intent(UACLoginCodeActivity.this, UACWebViewActivity.class);
            intent2.putExtra("title", getString(R.string.user_protocol));
            // Both documents are pages bundled in the app's assets.
            intent2.putExtra("url", "file:///android_asset/uac_service.html");
            startActivity(intent2);

        } else if (i == R.id.login_code_ac_tv_privacy) {
            Intent intent3 = new Intent(UACLoginCodeActivity.this, UACWebViewActivity.class);
            intent3.putExtra("title", getString(R.string.user_privacy));
            intent3.putExtra("url", "file:///android_asset/uac_privacy.html");
            startActivity(intent3);

        } else if (i == R.id.login_code_ac_btn_login) {
            login();

        } else if (i == R.id.title_fm_back) {
            finish();

        } else if (i == R.id.login_pwd_ac_tv_code) {
            if (flag == 0) {
                flag = 1;
            } else {
                flag = 0;
            }
            setLoginMode();

        } else if (i == R.id.login_pwd_ac_tv_find) {
            //忘记密码
            startActivity(new Intent(this, UACFindBackPwdActivity.class));

        }
    }

    /**
     * Sends the saved userId when the typed number matches the remembered one and a userId is
     * stored, otherwise the number itself; unlike the login methods, no token is required for this
     * choice.
     */
    private void getCode() {
        String phone = phoneET.getText().toString().trim().replace(" ", "");
        SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", "");
        if (TextUtils.isEmpty(phone)) {
            T.showLong(UACLoginCodeActivity.this, getString(R.string.the_phone_number_can_not_be_empty_please_confirm));
        } else {

            Param param = new Param(this);
            if (phone.equals(loginMobile) && !TextUtils.isEmpty(userId)) {
                param.put("userId", userId);
            } else {
                param.put("mobile", phone);
            }
            param.put("messageType", "0");
            // Every callback branch calls hideLoading, so each request made after showLoading
            // clears the indicator whatever its outcome.
            showLoading(); // send code
            model.getVerifyCode(param, this);
        }
    }

    private void login() {

        // flag is changed only by the toggle clicks and onCreate, so the visible form always
        // decides which request is made.
        if (flag == 0) {  //flag为0是验证码登录
            loginByCode();
        } else {
            loginByPwd();
        }
    }

    private void loginByCode() {

        // When checkData fails, no request is made and no loading indicator is shown.
        if (checkData()) {
            String phone = phoneET.getText().toString().trim().replace(" ", "");
            // Unlike the phone number, the code is not trimmed before it is sent.
            String code = codeET.getText().toString();
            SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
            String userId = sp.getString("user_id", "");
            String token = sp.getString("token", "");

            showLoading(); //loginByCode
            // The userId path requires both a stored userId and a token, which is stricter than
            // getCode; the unused identifier is passed as an empty string.
            if (phone.equals(loginMobile) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                model.loginByCode("", code, userId, this);
            } else {
                model.loginByCode(phone, code, "", this);
            }
        }
    }


    private void loginByPwd() {
        //密码登录
        String phone = phoneET.getText().toString().trim().replace(" ", "");
        String pwd = pwdET.getText().toString().trim();

        SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", "");
        String token = sp.getString("token", "");
        // An invalid number returns here without a message from this method; StringUtil receives
        // the context for its own handling.
        if (!StringUtil.isMobile(UACLoginCodeActivity.this, phone)) {
            return;
        } else if (!StringUtil.isPwd(pwd)) {
            T.showLong(UACLoginCodeActivity.this, getString(R.string.password_is_not_valid_please_confirm_2));
        } else {
            showLoading(); //loginByPwd
            if (phone.equals(loginMobile) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
                // Only the MD5Util hash of the trimmed password is passed to the model.
                model.loginByPassword("", MD5Util.encrypt(pwd), userId, this);
            } else {
                model.loginByPassword(phone, MD5Util.encrypt(pwd), "", this);
            }
        }

    }


    /**
     * One callback serves the verify-code, code-login and password-login requests; the Url
     * argument tells them apart.
     */
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {

        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, "RequestSuccess, Url:" + Url);
            if (SDKConstants.GET_VERIFY_CODE.equals(Url)) {
                // For a code request, obj[0] is the message text that is shown before the resend
                // countdown starts.
                T.showLong(UACLoginCodeActivity.this, (String) obj[0]);
                codeTV.startCount();
            } else if (Url.equals(SDKConstants.LOGIN_CODE_URL) || Url.equals(SDKConstants.LOGIN_PWD_URL)) {
                UACUser account = (UACUser) obj[0];
                // A changed device on a certificated account diverts to face liveness with userId,
                // mobile and cert, and closes this screen so the login flow does not return to it.
                if (account.isDeviceChanged() && account.certificated) {
                    T.showLong(UACLoginCodeActivity.this, getString(R.string.the_login_device_has_been_changed_please_brush_your_face_to_verify));
                    Intent intent = new Intent(UACLoginCodeActivity.this, FaceLivenessDeviceActivity.class);
                    intent.putExtra("userId", account.userId);
                    intent.putExtra("mobile", account.mobile);
                    intent.putExtra("cert", account.certificated);
                    startActivity(intent);
                    finish();
                } else {
                    // For logins obj[1] holds the token; the number sent back is read from the
                    // input with spaces removed.
                    String token = (String) obj[1];
                    String phone = phoneET.getText().toString().trim().replace(" ", "");
                    Logger.d(TAG, "userID:" + account.userId);

                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putParcelable("uac_user", account);
                    intent.putExtras(b);
                    intent.putExtra("token", token);
                    intent.putExtra("login_mobile", phone);
                    // setResult is called before finish, so the caller receives this intent; the
                    // same intent then gets an action and this app's package, which limits the
                    // broadcast to receivers in this package.
                    setResult(RESULT_OK, intent);
                    intent.setAction("com.norretia.hot.login");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);

                    finish();

                }

            }
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            // String.valueOf means a null message is shown as "null" rather than throwing.
            Logger.d(TAG, String.valueOf(obj[0]));
            T.showLong(UACLoginCodeActivity.this, String.valueOf(obj[0]));
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            T.showLong(UACLoginCodeActivity.this, getString(R.string.net_error));
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper reports whether it consumed the result; only unhandled results go to
        // the superclass.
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
        // Both CAMERA and WRITE_EXTERNAL_STORAGE are requested together for face login.
        return new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {
        Intent intent = new Intent(UACLoginCodeActivity.this, FaceLivenessVerifyActivity.class);
        intent.putExtra("action", "verify");
        intent.putExtra("title", getString(R.string.login_by_face));
        startActivity(intent);
        // This screen closes once face verification opens, so results from that screen do not come
        // back here.
        finish();
    }

    @Override
    public void requestPermissionsFail() {
        T.showLong(UACLoginCodeActivity.this, getString(R.string.no_permission));
    }

    /**
     * Removes spaces but does not trim the phone number, and passes the code unchanged; both
     * checks must pass, and the code is checked only after the phone number is valid.
     */
    private boolean checkData() {

        String phone = phoneET.getText().toString().replace(" ", "");
        String code = codeET.getText().toString();

        return StringUtil.isMobile(UACLoginCodeActivity.this, phone)
                && StringUtil.isMsgCode(UACLoginCodeActivity.this, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fingerprint screen is started for a result, so its success closes this screen
        // as well.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Receives the password-reset success broadcast and refills the phone field so the user can
     * log in straight away with the new password.
     */
    private class FindPwdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action; the comparison keeps the handler limited to
            // it.
            if (intent.getAction().equals(FIND_PASSWORD_SUCCESS)) {
                //忘记密码，修改成功
                String phone = intent.getStringExtra("phone");
                String mobile = intent.getStringExtra("mobile");
                loginMobile = mobile;
                // A visible avatar marks the returning-user layout: the avatar is reset,
                // biometrics are greyed out, and the "mobile" extra is written with the watcher
                // detached so programmatic text does not trigger it; otherwise the "phone" extra
                // is used.
                if (headerCIV.getVisibility() == View.VISIBLE) {
                    headerCIV.setImageResource(SDKConstants.defaultHeadRes);
                    noFace();
                    noFinger();
                    phoneET.removeTextChangedListener(phoneInputWatcher);
                    phoneET.setText(mobile);
                    phoneET.setSelection(phoneET.getText().toString().length());
                    phoneET.addTextChangedListener(phoneInputWatcher);
                } else {
                    phoneET.setText(phone);
                    phoneET.setSelection(phone.length());
                }
                // Focus moves to the password field whenever the refilled number is not blank.
                if (!TextUtils.isEmpty(phoneET.getText().toString().trim().replace(" ", ""))) {
                    pwdET.requestFocus();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; registration and release each happen once per
        // activity instance.
        unregisterReceiver(receiver);
    }
}

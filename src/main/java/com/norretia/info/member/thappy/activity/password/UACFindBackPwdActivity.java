/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code, then
 * submits the phone and code. Both server calls go through one `SDKModel`, and their replies come
 * back to the single `callBack`, which tells them apart by URL. A successful code login sends the
 * user on to one of two screens. Certificated users go to the face liveness screen; all others go
 * straight to the new-password screen. When either screen returns `RESULT_OK`, this activity also
 * returns `RESULT_OK` and finishes, so its caller sees success only after the whole chain
 * succeeds.
 */
package com.norretia.info.member.thappy.activity.password;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.norretia.info.member.thappy.activity.FaceLivenessFindPwdActivity;
import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.Param;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.EditTextsWatcher;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.PhoneInputWatcher;
import com.norretia.info.member.thappy.util.SoftKeyboardUtils;
import com.norretia.info.member.thappy.util.StringUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.permission.PermissionHelper;
import com.norretia.info.member.thappy.util.permission.PermissionInterface;
import com.norretia.info.member.thappy.view.MyEditText;
import com.norretia.info.member.thappy.view.TimeCountTextView;
import com.norretia.info.mobile.sdk.R;

import okhttp3.Request;

/**
 * `PermissionInterface` gives `PermissionHelper` the request code and permission list, and its two
 * callbacks receive the outcome.
 */
public class UACFindBackPwdActivity extends BaseActivity implements View.OnClickListener,PermissionInterface{

    /**
     * Created at the end of `init` with `callBack`, so every request issued through it reports to
     * that one listener.
     */
    private SDKModel model;
    private MyEditText phoneET, codeET;
    TimeCountTextView codeTV;
    private Button nextBTN;
    private View phoneV, codeV;

    private static final int REQUEST_PERMISSION = 1000;
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_find_pwd);

        init();
    }

    private void init() {
        phoneET = (MyEditText) findViewById(R.id.find_pwd_et_phone);
        codeET = (MyEditText) findViewById(R.id.find_pwd_et_code);
        codeTV = (TimeCountTextView) findViewById(R.id.find_pwd_tv_code);
        // Countdown of 60000 ms ticking every 1000 ms, i.e. 60 one-second steps. It is started
        // only after a verify-code request succeeds.
        codeTV.setTime(60 * 1000, 1000,getString(R.string.get_again));
        phoneV = findViewById(R.id.find_pwd_v_phone);
        codeV = findViewById(R.id.find_pwd_v_code);
        nextBTN = (Button) findViewById(R.id.find_pwd_btn_next);

        findViewById(R.id.find_pwd_tv_code).setOnClickListener(this);
        nextBTN.setOnClickListener(this);
        // Stays disabled until `inputWatcher` sees an 11-character phone and a 6-character code.
        nextBTN.setEnabled(false);

        findViewById(R.id.title_rl_bg).setBackgroundResource(R.color.white);
        findViewById(R.id.title_fm_back).setOnClickListener(this);

        phoneET.addTextChangedListener(inputWatcher);
        codeET.addTextChangedListener(inputWatcher);

        EditTextsWatcher.watchEditTextsForCode(codeTV,phoneET);

        ((TextView) findViewById(R.id.title_tv_title)).setText("找回密码");

        phoneET.setOnFocusChangeListener(new OnFocusChangedListener(phoneV));
        codeET.setOnFocusChangeListener(new OnFocusChangedListener(codeV));

        codeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // `next()` runs for the Send or Done IME action, or for an Enter key-down.
                // Checking `ACTION_DOWN` keeps one Enter press from submitting twice (down and
                // up). Returning false leaves the event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEND //键盘类型为send
                        || i == EditorInfo.IME_ACTION_DONE //键盘类型为done
                        || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) //回车键按下
                {
                    next();
                }
                return false;
            }
        });
        phoneET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND //键盘类型为send
                        || i == EditorInfo.IME_ACTION_DONE //键盘类型为done
                        || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) //回车键按下
                {
                    next();
                }
                return false;
            }
        });
        phoneET.addTextChangedListener(new PhoneInputWatcher(phoneET,null,null));


        model = new SDKModel(callBack);

        // The activity is passed both as the `Activity` and as the `PermissionInterface` that the
        // helper reports to.
        mPermissionHelper = new PermissionHelper(this, this);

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
    public void onClick(View view) {
        int id = view.getId();

        // Tapping the code view sends the request and raises the keyboard on the code field, even
        // when the phone number is rejected.
        if (id == R.id.find_pwd_tv_code) {
            getCode();
            SoftKeyboardUtils.showSoftInputFromWindow(this,codeET);

        } else if (id == R.id.find_pwd_btn_next) {
            next();
        }
        else if (id == R.id.title_fm_back) {
            finish();
        }
    }

    private void getCode() {
        // Spaces are stripped wherever the phone is read, so any spacing shown in the field never
        // reaches validation or the server.
        String phone = phoneET.getText().toString().replace(" ","");
        // The request is only issued when `isMobile` accepts the number; otherwise this method
        // does nothing further.
        if (StringUtil.isMobile(this, phone)) {
            Param param = new Param<>(this);
            param.put("mobile", phone);
            param.put("messageType", "1");
            // Every branch of `callBack` calls `hideLoading`, which pairs with this call.
            showLoading();
            model.getVerifyCode(param, this);
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: "123 4567 8901" becomes "12345678901" (11 characters). Together with a
            // 6-character code, this enables the button.
            String phone = phoneET.getText().toString().trim().replace(" ", "");
            String code = codeET.getText().toString().trim();

            boolean enable = false;
            // Only lengths are checked here; the content is validated by `isMobile` and
            // `isMsgCode` when `next()` runs.
            if(phone.length()==11 && code.length()==6){
                enable = true;
            }
            nextBTN.setEnabled(enable);
        }
    };
    int flag = 0;
    /**
     * Reachable from the button and from both IME listeners, so it validates again rather than
     * relying on the button state.
     */
    private void next() {
        String phone = phoneET.getText().toString().replace(" ","");
        String code = codeET.getText().toString();
        if (StringUtil.isMobile(this, phone)
                && StringUtil.isMsgCode(this, code)
                ) {
            flag = 0;
            showLoading();
            // Logs in by phone and SMS code with an empty third argument; the reply arrives in the
            // else branch of `RequestSuccess`.
            model.loginByCode(phone, code, "", this);
        }
    }

    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            // For a verify-code reply, `obj[0]` is a message string; it is shown, and the resend
            // countdown starts. Any other URL is treated as the login reply: `obj[0]` is a
            // `UACUser` and `obj[1]` is a token.
            if (Url.equals(SDKConstants.GET_VERIFY_CODE)) {
                T.showLong(UACFindBackPwdActivity.this, (String) obj[0]);
                codeTV.startCount();
            } else {
                UACUser user = (UACUser) obj[0];
                String token = (String) obj[1];
                Logger.d(TAG, "userID:" + user.userId);
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("uac_user", user);
                intent.putExtras(b);
                intent.putExtra("token", token);
                intent.putExtra("isLogin", false);
                intent.setAction("com.norretia.hot.login");
                userId = user.userId;
                // The user's `certificated` flag decides the next screen: face liveness if true,
                // password entry if false.
                if (user.certificated) {//已实名
                    startFace(user);
                } else {
                    startSecond(user);
                }
            }
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            T.showLong(UACFindBackPwdActivity.this, String.valueOf(obj[0]));
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            Logger.d(TAG, e.toString());
            T.showLong(UACFindBackPwdActivity.this, getString(R.string.net_error));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child request codes end this screen with `RESULT_OK`. Cancelled or failed children
        // leave it open so the user can retry.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FACE) {
                setResult(Activity.RESULT_OK);
                finish();
            }else if(requestCode==REQUEST_CODE_SECONDE){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the first chance to handle the result; only results it does not handle
        // reach the superclass.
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
        return new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {
        T.showLong(UACFindBackPwdActivity.this,getString(R.string.no_permission));
    }

    /**
     * Request codes for `startActivityForResult`, matched in `onActivityResult` to tell which
     * child returned.
     */
    private static final int REQUEST_CODE_FACE = 1004;
    private static final int REQUEST_CODE_SECONDE = 1005;
    String userId = "";

    /**
     * Passes the space-stripped phone, the code as typed, the user's mobile, `userId` and token,
     * plus an `action` of "findpwd".
     */
    private void startFace(UACUser user) {
        Intent intent = new Intent(this, FaceLivenessFindPwdActivity.class);
        intent.putExtra("phone", phoneET.getText().toString().replace(" ",""));
        intent.putExtra("code", codeET.getText().toString());
        intent.putExtra("mobile",user.mobile);
        intent.putExtra("userId",user.userId);
        intent.putExtra("token",user.token);
        intent.putExtra("action","findpwd");
        startActivityForResult(intent, REQUEST_CODE_FACE);
    }
    /**
     * Passes the same extras minus `action`. The next screen reads `code` and `token` for the
     * reset request, and `phone`, `mobile` and `userId` for its success broadcasts.
     */
    private void startSecond(UACUser user) {
        Intent SecondIntent = new Intent(this, UACFindBackPwdSecondActivity.class);
        SecondIntent.putExtra("phone", phoneET.getText().toString().replace(" ",""));
        SecondIntent.putExtra("code", codeET.getText().toString());
        SecondIntent.putExtra("mobile",user.mobile);
        SecondIntent.putExtra("userId",user.userId);
        SecondIntent.putExtra("token",user.token);
        startActivityForResult(SecondIntent, REQUEST_CODE_SECONDE);
    }
}

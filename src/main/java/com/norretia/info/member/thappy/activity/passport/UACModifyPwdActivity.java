/*
 * Sets a new password for the stored account, gated on a verification code. init() reads the
 * mobile, token and user id from the "share_data" preferences and wires every listener. The code
 * button asks SDKModel for a code, while the OK button, or a send, done or Enter action in any
 * field, runs resetPwd(), which validates the input and submits the MD5 of the new password. Both
 * requests report to callBack, which tells them apart by URL: a code success starts the resend
 * countdown, and a reset success broadcasts the new token and closes the screen with RESULT_OK.
 */
package com.norretia.info.member.thappy.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.PasswordBean;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.Param;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.MD5Util;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.SoftKeyboardUtils;
import com.norretia.info.member.thappy.util.StringUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.view.MyDialog;
import com.norretia.info.member.thappy.view.MyEditText;
import com.norretia.info.member.thappy.view.TimeCountTextView;
import com.norretia.info.mobile.sdk.R;

import okhttp3.Request;

/**
 * 修改/设置密码的页面
 */
public class UACModifyPwdActivity extends BaseActivity implements View.OnClickListener {
    /*登录名(手机号)*/
    private String loginMobile;
    /*token*/
    private String token;
    /*userId*/
    private String userId;

    private TextView titleTV;
    private TextView mobileTV;
    /**
     * Countdown view that also serves as the get-code button; its countdown is started only after
     * the server accepts a code request, in RequestSuccess.
     */
    TimeCountTextView codeTV;

    private ImageView pwd1IV;
    private ImageView pwd2IV;
    private MyEditText pwd1ET;
    private MyEditText pwd2ET;
    private EditText codeET;

    private View pwd1V;
    private View pwd2V;
    private View codeV;
    private FrameLayout pwd1FL;
    private FrameLayout pwd2FL;

    private Button okBTN;

    /**
     * Built at the end of init() with callBack, so every request made from this screen reports
     * back there.
     */
    private SDKModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_activity_reset_pwd);
        init();
    }

    private void init() {
        mobileTV = (TextView) findViewById(R.id.reset_pwd_ac_tv_mobile);
        pwd1ET = (MyEditText) findViewById(R.id.reset_pwd_ac_et_1);
        pwd2ET = (MyEditText) findViewById(R.id.reset_pwd_ac_et_2);
        codeET = (EditText) findViewById(R.id.reset_pwd_ac_et_code);
        codeTV = (TimeCountTextView) findViewById(R.id.reset_pwd_ac_tv_code);

        pwd1IV = (ImageView) findViewById(R.id.reset_pwd_ac_iv1);
        pwd2IV = (ImageView) findViewById(R.id.reset_pwd_ac_iv2);
        pwd1FL = (FrameLayout) findViewById(R.id.reset_pwd_ac_fl_1);
        pwd2FL = (FrameLayout) findViewById(R.id.reset_pwd_ac_fl_2);

        pwd1V = findViewById(R.id.reset_pwd_ac_v_pwd1);
        pwd2V = findViewById(R.id.reset_pwd_ac_v_pwd2);
        codeV = findViewById(R.id.reset_pwd_ac_v_code);

        okBTN = (Button) findViewById(R.id.reset_pwd_ac_btn_ok);

        // Only configures the countdown with its two durations and the get-again label; nothing
        // starts counting here.
        codeTV.setTime(60000L, 1000L, getString(R.string.get_again));
        titleTV = (TextView) findViewById(R.id.title_tv_title);
        titleTV.setText(getString(R.string.set_password));

        findViewById(R.id.reset_pwd_ac_tv_code).setOnClickListener(this);
        okBTN.setOnClickListener(this);
        // Starts disabled and is switched by inputWatcher, which enables it only for valid,
        // matching passwords and a six-character code.
        okBTN.setEnabled(false);

        pwd1ET.addTextChangedListener(inputWatcher);
        pwd2ET.addTextChangedListener(inputWatcher);
        codeET.addTextChangedListener(inputWatcher);

        findViewById(R.id.title_fm_back).setOnClickListener(this);

        // Missing keys fall back to empty strings, so the header shows nothing and requests carry
        // an empty token or user id instead of failing here.
        SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        loginMobile = sp.getString("mobile", "");
        token = sp.getString("token", "");
        userId = sp.getString("user_id", "");

        mobileTV.setText(loginMobile);
        //焦点变化事件
        pwd1ET.setOnFocusChangeListener(new OnFocusChangedListener(pwd1V));
        pwd2ET.setOnFocusChangeListener(new OnFocusChangedListener(pwd2V));
        codeET.setOnFocusChangeListener(new OnFocusChangedListener(codeV));
        //软键盘监听事件
        pwd1ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, done or a hardware Enter key-down all submit; checking ACTION_DOWN keeps
                // the matching key-up from submitting a second time. Returning false leaves the
                // action unconsumed, so the default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    resetPwd();
                }
                return false;
            }
        });
        pwd2ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same submit rule as the first password field.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    resetPwd();
                }
                return false;
            }
        });
        codeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same submit rule, so a user can submit straight from the code field without
                // reaching the button.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    resetPwd();
                }
                return false;
            }
        });

        pwd1FL.setVisibility(View.VISIBLE);
        pwd2FL.setVisibility(View.VISIBLE);

        pwd1FL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the state first, then read it back, so the icon always matches what the
                // field now shows.
                pwd1ET.setSeeAble(!pwd1ET.isSeeAble());
                if (pwd1ET.isSeeAble()) {
                    pwd1IV.setBackgroundResource(R.mipmap.uac_see);
                } else {
                    pwd1IV.setBackgroundResource(R.mipmap.uac_nosee);
                }
            }
        });

        pwd2FL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd2ET.setSeeAble(!pwd2ET.isSeeAble());
                if (pwd2ET.isSeeAble()) {
                    pwd2IV.setBackgroundResource(R.mipmap.uac_see);
                } else {
                    pwd2IV.setBackgroundResource(R.mipmap.uac_nosee);
                }
            }
        });

        // Opens the keyboard on the first password field so typing can begin at once.
        SoftKeyboardUtils.showSoftInputFromWindow(this, pwd1ET);

        // Assigned after all listeners are wired; the handlers that use model run only on user
        // events, which arrive after onCreate has returned.
        model = new SDKModel(callBack);

    }

    @Override
    protected String getActivityTitle() {
        return null;
    }


    @Override
    public boolean isShowToolbar() {
        return false;
    }

    // 监听事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reset_pwd_ac_tv_code) {
            // Requests a code for the stored user id, passing messageType as given. The loading
            // indicator stays up until a callBack method hides it, and the keyboard moves to the
            // code field.
            Param param = new Param(v.getContext());
            param.put("userId", userId);
            param.put("messageType", "2");
            showLoading();
            model.getVerifyCode(param, this);
            SoftKeyboardUtils.showSoftInputFromWindow(this, codeET);
        } else if (id == R.id.reset_pwd_ac_btn_ok) {
            resetPwd();
        } else if (id == R.id.title_fm_back) {
            exit();
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {
        // Passwords are trimmed, so leading or trailing spaces never become part of the new
        // password; the code is read as typed.
        String pwd1 = pwd1ET.getText().toString().trim();
        String pwd2 = pwd2ET.getText().toString().trim();
        String code = codeET.getText().toString();
        // Checks run in order (first empty, first format, second empty, second format, equality,
        // code format) and the first failure stops the method. When StringUtil's checks fail, this
        // method returns without a toast of its own.
        if (TextUtils.isEmpty(pwd1)) {
            T.showLong(this, getString(R.string.the_password_can_not_be_empty_please_confirm));
            return;
        } else if (StringUtil.isPwd(this, pwd1)) {
            if (TextUtils.isEmpty(pwd2)) {
                T.showLong(this, getString(R.string.please_input_the_new_password_again));
                return;
            } else if (StringUtil.isPwd(this, pwd2)) {
                // Example: "abc123" and "abc124" can both pass the format check but differ, so the
                // mismatch toast shows and no request is sent.
                if (!pwd1.equals(pwd2)) {
                    T.showLong(this, getString(R.string.the_password_entered_two_times_is_inconsistent));
                    return;
                } else if (!StringUtil.isMsgCode(this, code)) {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }

        showLoading();
        // Only the MD5 digest of pwd1 is handed to the model, together with the code and the
        // stored token; the outcome arrives in callBack under RESET_PASSWORD.
        model.resetPassword("1", code, MD5Util.encrypt(pwd1), token, this);
    }

    /**
     * 退出
     */
    private void exit() {
        // Uses the same trimming as resetPwd, so password fields holding only spaces count as
        // empty and the screen closes without asking.
        String pwd1 = pwd1ET.getText().toString().trim();
        String pwd2 = pwd2ET.getText().toString().trim();
        String code = codeET.getText().toString();

        if (TextUtils.isEmpty(pwd1) && TextUtils.isEmpty(pwd2) && TextUtils.isEmpty(code)) {
            finish();
        } else {
            // Anything typed brings up a confirm dialog, and only the right button's listener
            // finishes the screen.
            new MyDialog(this).setNoTitle()
                    .setInfo(getString(R.string.confirm_to_abandon_this_edit))
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.sure))
                    .setAButton(false)
                    .setOnRightClickListener(new MyDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * 输入框监听事件
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit to any of the three fields and recomputes the whole state, so
            // the order in which fields are filled does not matter.
            String pwd1 = pwd1ET.getText().toString().trim();
            String pwd2 = pwd2ET.getText().toString().trim();
            String code = codeET.getText().toString().trim();

            // Uses the silent format check plus an exact six-character trimmed code. For example,
            // "12345" keeps the button off, while "123456" with matching valid passwords turns it
            // on. The button only gates clicks: IME actions call resetPwd directly, which repeats
            // its own checks.
            boolean flag = StringUtil.isPwdWithoutHint(pwd1) && StringUtil.isPwdWithoutHint(pwd2) && code.length() == 6 && pwd1.equals(pwd2);

            okBTN.setEnabled(flag);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() and super is skipped, so the default handling does not close
        // the screen; exit() decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 回调函数
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... value) {
            hideLoading();
            // Both requests share this callback, so dispatch on the URL. For a code request,
            // value[0] is the message shown, and the countdown starts only now that the server has
            // accepted the request.
            if (Url.equals(SDKConstants.GET_VERIFY_CODE)) {//获取验证码
                T.showLong(UACModifyPwdActivity.this, (String) value[0]);
                codeTV.startCount();
            } else if (Url.equals(SDKConstants.RESET_PASSWORD)) {//修改/设置密码
                // setPackage limits the broadcast to receivers in this app. It carries value[1] as
                // the token, value[0] as the message and value[2] as the PasswordBean, and then
                // RESULT_OK is reported to the caller before closing.
                Intent intent = new Intent();
                intent.setAction("com.norretia.hot.resetpassword");
                intent.setPackage(getPackageName());
                intent.putExtra("token", (String) value[1]);
                intent.putExtra("msg", (String) value[0]);
                intent.putExtra("passwordBean",(PasswordBean)value[2]);
                sendBroadcast(intent);

                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void RequestFailure(String Url, Object... value) {
            // Every path hides the loading indicator shown by onClick or resetPwd; String.valueOf
            // also copes with a null or non-String value[0].
            hideLoading();
            Logger.d(TAG, String.valueOf(value[0]));
            T.showLong(UACModifyPwdActivity.this, String.valueOf(value[0]));
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... value) {
            // Network errors show a generic message, and the exception itself is only logged.
            hideLoading();
            Logger.d(TAG, e.toString());
            T.showLong(UACModifyPwdActivity.this, getString(R.string.net_error));
        }
    };

}

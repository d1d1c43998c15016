/*
 * Second step of password recovery: the user types a new password twice, and the OK button enables
 * only when both pass `isPwdWithoutHint` and match. `findPwd` validates again with user messages,
 * hashes the password with `MD5Util`, and calls `resetPassword`. The code and token it sends come
 * from the launching intent. On success the screen sends two broadcasts limited to this app's
 * package, sets `RESULT_OK` and finishes, which lets the first screen finish too. The title back
 * button and the hardware back key both go through `exit`, which asks for confirmation when either
 * field has text.
 */
package com.norretia.info.member.thappy.activity.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.MD5Util;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.StringUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.view.MyDialog;
import com.norretia.info.member.thappy.view.MyEditText;
import com.norretia.info.mobile.sdk.R;

import okhttp3.Request;

public class UACFindBackPwdSecondActivity extends BaseActivity implements View.OnClickListener {

    private SDKModel model;
    private MyEditText pwdET1, pwdET2;
    private Button okBTN;
    private View pwd1V, pwd2V;

    /**
     * Eye icons and the frames around them. Tapping a frame toggles whether its password field
     * shows plain text.
     */
    private ImageView pwd1IV, pwd2IV;
    private FrameLayout pwd1FL, pwd2FL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_find_pwd_second);

        init();
    }

    private void init() {

        pwdET1 = (MyEditText) findViewById(R.id.find_pwd_2_et_pwd_1);
        pwdET2 = (MyEditText) findViewById(R.id.find_pwd_2_et_pwd_2);
        pwd1V = findViewById(R.id.find_pwd_2_v_pwd_1);
        pwd2V = findViewById(R.id.find_pwd_2_v_pwd_2);
        pwd1IV = (ImageView) findViewById(R.id.find_pwd_ac_iv1);
        pwd2IV = (ImageView) findViewById(R.id.find_pwd_ac_iv2);
        pwd1FL = (FrameLayout) findViewById(R.id.find_pwd_ac_fl_1);
        pwd2FL = (FrameLayout) findViewById(R.id.find_pwd_ac_fl_2);
        okBTN = (Button) findViewById(R.id.find_pwd_2_btn_ok);

        okBTN.setOnClickListener(this);
        // Stays disabled until `inputWatcher` sees two valid, equal passwords.
        okBTN.setEnabled(false);
        findViewById(R.id.title_rl_bg).setBackgroundResource(R.color.white);
        findViewById(R.id.title_fm_back).setOnClickListener(this);

        pwdET1.addTextChangedListener(inputWatcher);
        pwdET2.addTextChangedListener(inputWatcher);

        ((TextView) findViewById(R.id.title_tv_title)).setText(getString(R.string.find_pwd));

        pwdET1.setOnFocusChangeListener(new OnFocusChangedListener(pwd1V));
        pwdET2.setOnFocusChangeListener(new OnFocusChangedListener(pwd2V));

        pwdET1.setOnFocusChangeListener(new OnFocusChangedListener(pwd1V));
        pwdET2.setOnFocusChangeListener(new OnFocusChangedListener(pwd2V));

        // Send, Done or an Enter key-down submits the form. Returning false leaves the event
        // unconsumed.
        pwdET2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND
                        || i == EditorInfo.IME_ACTION_DONE
                        || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                {
                    findPwd();
                }
                return false;
            }
        });
        pwdET1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND
                        || i == EditorInfo.IME_ACTION_DONE
                        || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                {
                    findPwd();
                }
                return false;   //默认还是返回false
            }
        });

        // The frames holding the eye toggles are made visible here.
        pwd1FL.setVisibility(View.VISIBLE);
        pwd2FL.setVisibility(View.VISIBLE);

        pwd1FL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the field's visibility first, then reads the new state to pick the icon:
                // `uac_see` when visible, `uac_nosee` when hidden.
                pwdET1.setSeeAble(!pwdET1.isSeeAble());
                if(pwdET1.isSeeAble()){//可见，显示睁眼
                    pwd1IV.setBackgroundResource(R.mipmap.uac_see);
                }else{//闭眼
                    pwd1IV.setBackgroundResource(R.mipmap.uac_nosee);
                }
            }
        });
        pwd2FL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdET2.setSeeAble(!pwdET2.isSeeAble());
                if(pwdET2.isSeeAble()){//可见，显示睁眼
                    pwd2IV.setBackgroundResource(R.mipmap.uac_see);
                }else{//闭眼
                    pwd2IV.setBackgroundResource(R.mipmap.uac_nosee);
                }
            }
        });

        // Created with `callBack`, so the `resetPassword` reply arrives there.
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.find_pwd_2_btn_ok) {
            findPwd();
        } else if (id == R.id.title_fm_back) {
            exit();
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
            String pwd1 = pwdET1.getText().toString().trim();
            String pwd2 = pwdET2.getText().toString().trim();

            // Example: "abc123" in both fields is enabled if `isPwdWithoutHint` accepts it, while
            // "abc123" and "abc124" stay disabled. Both values are trimmed, so surrounding spaces
            // are ignored.
            boolean enable = StringUtil.isPwdWithoutHint(pwd1) && StringUtil.isPwdWithoutHint(pwd2) && pwd1.equals(pwd2);
            okBTN.setEnabled(enable);
        }
    };

    /**
     * Checks run in order: first field empty, `isPwd` on the first, second field empty, `isPwd` on
     * the second, then equality. The first failing check stops the chain; only the empty and
     * mismatch cases show a message from this method.
     */
    private void findPwd() {
        String pwd1 = pwdET1.getText().toString().trim();
        String pwd2 = pwdET2.getText().toString().trim();

        if (TextUtils.isEmpty(pwd1)) {
            T.showLong(this, getString(R.string.the_password_can_not_be_empty_please_confirm));
        } else if (StringUtil.isPwd(this, pwd1)) {
            if (TextUtils.isEmpty(pwd2)) {
                T.showLong(this, getString(R.string.please_input_the_new_password_again));
            } else if (StringUtil.isPwd(this, pwd2)) {
                if (!pwd1.equals(pwd2)) {
                    T.showLong(this, getString(R.string.the_password_entered_two_times_is_inconsistent));
                } else {
                    // `code` and `token` are the extras set by
                    // `UACFindBackPwdActivity.startSecond`.
                    String code = getIntent().getStringExtra("code");
                    String token = getIntent().getStringExtra("token");
                    showLoading();
                    // The server receives the `MD5Util.encrypt` result of the trimmed password,
                    // not the typed text.
                    String pwd = MD5Util.encrypt(pwd1);
                    model.resetPassword("2", code, pwd, token, this);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through `exit` instead of the superclass, so the discard prompt also
        // applies to a hardware back press.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {//监控/拦截/屏蔽返回键
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // `number` and `name` hold the trimmed text of the first and second password fields.
        String number = pwdET1.getText().toString().trim();
        String name = pwdET2.getText().toString().trim();

        // Both fields empty closes at once. Otherwise the dialog's right button closes the screen,
        // and no other action is attached to the dialog.
        if (TextUtils.isEmpty(number) && TextUtils.isEmpty(name)) {
            finish();
        } else {
            MyDialog dialog = new MyDialog(this);
            dialog.setNoTitle().setInfo(getString(R.string.confirm_to_abandon_this_edit)).setLeftText(getString(R.string.cancel)).setRightText(getString(R.string.sure)).setAButton(false).setOnRightClickListener(new MyDialog.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    finish();
                }
            }).show();
        }
    }

    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            String phone = getIntent().getStringExtra("phone");
            String mobile = getIntent().getStringExtra("mobile");
            String userId = getIntent().getStringExtra("userId");
            Intent intent = new Intent();
            intent.setAction("com.norretia.hot.findpassword");
            // `setPackage` restricts delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            intent.putExtra("token", (String) obj[1]);
            intent.putExtra("msg", (String) obj[0]);
            intent.putExtra("phone", phone);
            intent.putExtra("mobile", mobile);
            intent.putExtra("userId", userId);
            sendBroadcast(intent);
            // `RESULT_OK` is set before `finish`, so `UACFindBackPwdActivity.onActivityResult`
            // sees success and closes itself as well.
            setResult(Activity.RESULT_OK);
            // A second broadcast carries only `phone` and `mobile`, for receivers listening on
            // this action.
            Intent i = new Intent();
            i.putExtra("phone",phone);
            i.putExtra("mobile",mobile);
            i.setAction("find_password_success");
            i.setPackage(getPackageName());
            sendBroadcast(i);
            finish();
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            // The failure text in `obj[0]` is cast and shown as returned by the server call.
            T.showLong(UACFindBackPwdSecondActivity.this, (String) obj[0]);
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... obj) {
            hideLoading();
            // Network or parsing exceptions are only logged; the user sees the generic network
            // error message.
            Logger.d(TAG, e.toString());
            T.showLong(UACFindBackPwdSecondActivity.this, getString(R.string.net_error));
        }
    };
}

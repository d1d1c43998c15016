/*
 * Changes the account's mobile number: the user enters a new number, requests an SMS code, then
 * submits number and code. Both requests go through one SDKModel whose callback tells them apart
 * by URL. A verify-code success starts the countdown on codeTV; any other success broadcasts the
 * new token, mobile and MobileBean within the app's own package and finishes with RESULT_OK. The
 * OK button and the keyboard's send, done or enter key on either field all lead to resetPhone,
 * which validates before sending.
 */
package com.norretia.info.member.thappy.activity.passport;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.MobileBean;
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
import com.norretia.info.member.thappy.view.TimeCountTextView;
import com.norretia.info.mobile.sdk.R;

import okhttp3.Request;

/*
 * 修改手机号页面
 */
public class UACModifyPhoneActivity extends BaseActivity implements
        OnClickListener {

    TextView titleTV, commentTV;
    /**
     * Read once in init and reused for every reset request, so a token changed while this screen
     * is open is not picked up.
     */
    String token;
    Button nextBTN;
    EditText phoneET, codeET;
    TimeCountTextView codeTV;
    View phoneV, codeV;
    SDKModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_reset_phone);
        init();
    }

    private void init() {
        phoneET = (EditText) findViewById(R.id.reset_phone_ac_et_phone);
        codeET = (EditText) findViewById(R.id.reset_phone_ac_et_code);
        codeTV = (TimeCountTextView) findViewById(R.id.reset_phone_ac_tv_code);
        // Sets codeTV's countdown to 60000 ms in 1000 ms steps; counting only starts in the
        // callback after the server confirms the code was sent.
        codeTV.setTime(60000, 1000, getString(R.string.get_again));
        phoneV = findViewById(R.id.reset_phone_ac_v_phone);
        codeV = findViewById(R.id.reset_phone_ac_v_code);
        titleTV = (TextView) findViewById(R.id.title_tv_title);
        titleTV.setText(getString(R.string.change_mobile));
        nextBTN = (Button) findViewById(R.id.reset_phone_ac_btn_ok);
        commentTV = (TextView) findViewById(R.id.modify_phone_comment);
        SharedPreferences sp = getSharedPreferences("share_data", 0);
        String phone = sp.getString("mobile", "");
        // The stored mobile is inserted into a format string; if none is saved an empty string is
        // inserted.
        commentTV.setText(getString(R.string.current_secret_phone, phone));

        nextBTN.setOnClickListener(this);
        // Stays disabled until inputWatcher sees an 11-digit number and a 6-character code.
        nextBTN.setEnabled(false);// 默认不允许点击
        findViewById(R.id.reset_phone_ac_tv_code).setOnClickListener(this);
        findViewById(R.id.title_rl_bg).setBackgroundColor(
                getResources().getColor(R.color.white));
        findViewById(R.id.title_fm_back).setOnClickListener(this);

        phoneET.addTextChangedListener(inputWatcher);
        codeET.addTextChangedListener(inputWatcher);
        EditTextsWatcher.watchEditTextsForCode(codeTV, phoneET);
        phoneET.addTextChangedListener(new PhoneInputWatcher(phoneET, null,
                null));

        phoneET.setOnFocusChangeListener(new OnFocusChangedListener(phoneV));
        codeET.setOnFocusChangeListener(new OnFocusChangedListener(codeV));

        codeET.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // resetPhone does its own validation, so the keyboard can trigger it even while
                // nextBTN is disabled; matching only ACTION_DOWN stops the enter key from firing
                // twice, and returning false lets the default editor action still run.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    resetPhone();// 只有按下确定的时候才执行
                }
                return false;
            }
        });

        phoneET.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // The same rule on the phone field means pressing done there also attempts the
                // reset instead of only closing the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event
                        .getAction() == KeyEvent.ACTION_DOWN)) {
                    resetPhone();// 只有按下确定的时候才执行
                }
                return false;
            }
        });
        token = sp.getString("token", "");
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
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is opened on codeET whether or not getCode accepted the number.
        if (id == R.id.reset_phone_ac_tv_code) {
            getCode();
            SoftKeyboardUtils.showSoftInputFromWindow(this, codeET);
        } else if (id == R.id.reset_phone_ac_btn_ok) {
            resetPhone();
        } else if (id == R.id.title_fm_back) {
            finish();
        }
    }

    private void getCode() {
        // Spaces are removed wherever the number is read, so any spacing in the field never
        // reaches validation or the request.
        String phone = phoneET.getText().toString().replace(" ", "");
        // Nothing is sent and no loading indicator appears unless StringUtil.isMobile accepts the
        // number.
        if (StringUtil.isMobile(this, phone)) {
            Param param = new Param(this);
            param.put("mobile", phone);
            param.put("messageType", "3");
            showLoading();
            model.getVerifyCode(param, this);
        }
    }

    private void resetPhone() {
        String phone = phoneET.getText().toString().replace(" ", "");
        String code = codeET.getText().toString();
        // The number is checked before the code; the first failed check returns without any
        // request.
        if (!StringUtil.isMobile(this, phone)) {
            return;
        }
        if (!StringUtil.isMsgCode(this, code)) {
            return;
        }
        showLoading();
        model.resetPhone(phone, code, token, this);
    }

    /**
     * 监听输入框内容改变
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is counted after removing spaces, e.g. "138 0013 8000" gives 11 characters
            // and, with a 6-character code, enables the button.
            String phone = phoneET.getText().toString().trim().replace(" ", "");
            String code = codeET.getText().toString().trim();
            nextBTN.setEnabled(phone.length() == 11 && code.length() == 6);
        }
    };

    /**
     * Shared by getVerifyCode and resetPhone; RequestSuccess tells the two apart by comparing Url.
     */
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {

        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            // Any URL other than GET_VERIFY_CODE is handled as the reset response, which is
            // expected to carry the message, token, mobile and MobileBean in obj[0] to obj[3].
            if (Url.equals(SDKConstants.GET_VERIFY_CODE)) {
                T.showLong(UACModifyPhoneActivity.this, (String) obj[0]);
                codeTV.startCount();
            } else {
                String msg = (String) obj[0];
                String token = (String) obj[1];
                String mobile = (String) obj[2];
                MobileBean mobileBean = (MobileBean) obj[3];
                Intent intent = new Intent();
                intent.putExtra("msg", msg);
                intent.putExtra("token", token);
                intent.putExtra("mobile", mobile);
                intent.putExtra("mobileBean", mobileBean);
                intent.setAction("com.norretia.hot.resetphone");
                // setPackage limits delivery to receivers inside this app, so the new token and
                // mobile are not broadcast to other apps.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                setResult(RESULT_OK);// 成功
                finish();
            }
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            T.showLong(UACModifyPhoneActivity.this, String.valueOf(obj[0]));
        }

        @Override
        public void RequestError(String Url, Request request, Exception e,
                                 Object... obj) {
            hideLoading();
            // toString is used so the log line still names the exception class when its message is
            // null.
            Logger.d(TAG, e.toString());
            T.showLong(UACModifyPhoneActivity.this, getString(R.string.net_error));
        }
    };
}

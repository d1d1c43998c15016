/*
 * Shows the account's name and mobile, fetched with the stored token as soon as the screen is
 * built, and offers three rows that hand off to IMSdk for real-name info, phone change and
 * password change. The single model request reports to callBack, which stores the returned
 * UACUserInfo and fills both text views. When a screen that returns a result reports RESULT_OK,
 * this screen passes RESULT_OK on and closes.
 */
package com.norretia.info.member.thappy.activity.passport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUserInfo;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.mobile.sdk.R;

import okhttp3.Request;

public class UACPassportActivity extends BaseActivity implements View.OnClickListener {
    TextView nameTV,phoneTV;
    SDKModel model;
    UACUserInfo userInfo;

    private static final int RESET_PHONE=1003;
    private static final int RESET_PASSWORD=1004;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk_activity_passport);
        findView();
        init();
    }

    private void findView() {
        nameTV=(TextView)findViewById(R.id.passport_ac_tv_info);
        phoneTV=(TextView)findViewById(R.id.passport_ac_tv_phone);
        // The model and the user-info request live here rather than in init(), so the request
        // starts before the click listeners are set; an empty token is sent if none is stored.
        model=new SDKModel(callBack);
        SharedPreferences sp=getSharedPreferences("share_data", Context.MODE_PRIVATE);

        String token = sp.getString("token", "");

        model.getUserInfo(token, UACPassportActivity.this);

    }


    private void init(){
        findViewById(R.id.passport_ac_rl_info).setOnClickListener(this);
        findViewById(R.id.passport_ac_rl_phone).setOnClickListener(this);
        findViewById(R.id.passport_ac_rl_pwd).setOnClickListener(this);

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
        if (id == R.id.passport_ac_rl_info) {
            IMSdk.realNameInfo(UACPassportActivity.this);
        } else if (id == R.id.passport_ac_rl_phone) {
            IMSdk.modifyPhone(UACPassportActivity.this);
        } else if (id == R.id.passport_ac_rl_pwd) {
            IMSdk.modifyPassword(UACPassportActivity.this);
        }
    }
    ISDKHttpRequestCallBack callBack=new ISDKHttpRequestCallBack() {
        // The URL is not checked because getUserInfo is the only request this model is given;
        // value[0] is cast straight to UACUserInfo.
        @Override
        public void RequestSuccess(String Url, Object... value) {
               //获取用户信息
                    UACUserInfo info= (UACUserInfo)value[0];
                    userInfo=info;
                    setData();
        }

        @Override
        public void RequestFailure(String Url, Object... value) {

            // Failures and errors only inform the user; the name and phone views keep whatever
            // text they already had.
            Logger.d(TAG, String.valueOf(value[0]));
            T.showLong(UACPassportActivity.this, (String) value[0]);
        }

        @Override
        public void RequestError(String Url, Request request, Exception e, Object... value) {
            Logger.d(TAG, e.getMessage());
            T.showLong(UACPassportActivity.this, getString(R.string.net_error));
        }
    };
    private void setData(){
        nameTV.setText(userInfo.getName());
        phoneTV.setText(userInfo.getMobile());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted: a RESULT_OK from any returning screen makes this one
        // return RESULT_OK as well and close.
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}

/*
 * Shows the signed-in user's real-name details fetched from the server and lets them open the
 * English-name editor. On creation the views are bound, one SDKModel is built around the callback
 * field, and getInfo requests the profile using the token saved in the "share_data" preferences.
 * On success the callback hands the returned UACUserInfo to setData, which fills the views. Coming
 * back from the editor with RESULT_OK calls getInfo again, so the screen refreshes in place.
 * Failure and error both hide the loading indicator and show a toast.
 */
package com.norretia.info.member.thappy.activity.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.bean.UACUserInfo;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.mobile.sdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

/*
 * 个人信息页面
 */
public class UACInfoActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult when opening the editor; onActivityResult
     * checks it before deciding to reload.
     */
    private static final int EDIT_INFO = 1009;

    TextView nameTV, sexTV, birthdayTV, typeTV, numberTV, titleTV, pinyinTV;

    SDKModel model;
    ImageView pinyinIV;
    FrameLayout pinyinFL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_info);
        init();

    }

    /**
     * Every request made through model reports here; the casts expect obj[0] to be a UACUserInfo
     * on success and a String message on failure.
     */
    ISDKHttpRequestCallBack callBack = new ISDKHttpRequestCallBack() {
        @Override
        public void RequestSuccess(String Url, Object... obj) {
            hideLoading();
            UACUserInfo userInfo = (UACUserInfo) obj[0];
            setData(userInfo);
        }

        @Override
        public void RequestFailure(String Url, Object... obj) {
            hideLoading();
            Logger.d(TAG, String.valueOf(obj[0]));
            T.showLong(UACInfoActivity.this, (String) obj[0]);
        }

        @Override
        public void RequestError(String Url, Request request, Exception e,
                Object... obj) {
            hideLoading();
            Logger.d(TAG, e.getMessage());
            T.showLong(UACInfoActivity.this, getString(R.string.net_error));
        }
    };

    private void init() {
        nameTV = (TextView) findViewById(R.id.info_ac_tv_name);
        sexTV = (TextView) findViewById(R.id.info_ac_tv_sex);
        birthdayTV = (TextView) findViewById(R.id.info_ac_tv_birthday);
        typeTV = (TextView) findViewById(R.id.info_ac_tv_type);
        numberTV = (TextView) findViewById(R.id.info_ac_tv_number);
        titleTV = (TextView) findViewById(R.id.title_tv_title);
        pinyinTV = (TextView) findViewById(R.id.info_ac_tv_en);
        pinyinIV = (ImageView) findViewById(R.id.info_ac_iv_en);
        pinyinFL = (FrameLayout) findViewById(R.id.info_ac_fl_pinyin);

        titleTV.setText(getString(R.string.real_name_info));

        findViewById(R.id.title_fm_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        findViewById(R.id.title_rl_bg).setBackgroundColor(
                getResources().getColor(R.color.white));

        // model must exist before getInfo runs because getInfo calls it; later reloads reuse this
        // same instance and callback.
        model = new SDKModel(callBack);
        getInfo();
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    public boolean isShowToolbar() {
        return false;
    }

    /**
     * Runs after every successful load, including the reload after an edit, so the pinyinFL click
     * listener is replaced each time and carries the newest userInfo's name.
     */
    private void setData(final UACUserInfo userInfo) {
        nameTV.setText(userInfo.getName());
        // Gender and certificate type arrive as codes and are shown through lookup maps in
        // SDKConstants rather than as raw values.
        sexTV.setText(SDKConstants.SEX_TYPE.get(userInfo.getGender()));
        typeTV.setText(SDKConstants.CARD_TYPE.get(userInfo.getCertificateType()));
        numberTV.setText(userInfo.getCertificateCode());

        pinyinTV.setVisibility(View.VISIBLE);
        pinyinIV.setVisibility(View.VISIBLE);
        // The English name is shown only when both parts are non-empty; otherwise a prompt asking
        // the user to complete it is shown.
        if (TextUtils.isEmpty(userInfo.getFirstName()) == false
                && TextUtils.isEmpty(userInfo.getLastName()) == false)
            pinyinTV.setText(userInfo.getFirstName() + " "
                    + userInfo.getLastName());
        else
            pinyinTV.setText("请完善");

        pinyinFL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UACInfoActivity.this,
                        UACInfoEditActivity.class);
                intent.putExtra("name", userInfo.getName());
                startActivityForResult(intent, EDIT_INFO);
            }
        });

        // Reads back whichever text was just set and cuts it to 16 characters plus "..."; e.g. the
        // 19-character "ABCDEFGH IJKLMNOPQR" is shown as "ABCDEFGH IJKLMNO...".
        String pinyin = pinyinTV.getText().toString().trim();
        if (TextUtils.isEmpty(pinyin) == false && pinyin.length() > 16) {
            pinyin = pinyin.substring(0, 16) + "...";
            pinyinTV.setText(pinyin);
        }
        // The birthday is expected as yyyy-MM-dd and is shown in year-month-day Chinese form, e.g.
        // 1990-05-03 becomes 1990年05月03日; on a ParseException the stack trace is only printed and
        // birthdayTV keeps its earlier text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        SimpleDateFormat s;
        try {
            date = simpleDateFormat.parse(userInfo.getBirthday());
            s = new SimpleDateFormat("yyyy年MM月dd日");
            birthdayTV.setText(s.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void getInfo() {
        // With no saved token the request is still sent, using an empty string.
        String token = getSharedPreferences("share_data", 0).getString("token",
                "");
        // The loading indicator is shown before the call; each of the three callback branches
        // hides it.
        showLoading();
        model.getUserInfo(token, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor only sets RESULT_OK after a successful save; leaving it with the back button
        // gives the default cancelled result, so no reload happens.
        if (resultCode == RESULT_OK && requestCode == EDIT_INFO) {// 更新成功
            getInfo();
        }
    }
}

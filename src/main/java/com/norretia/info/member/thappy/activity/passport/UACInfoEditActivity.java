/*
 * Lets the user enter the surname and given-name parts of an English (pinyin) name and saves them
 * to the server. The caller passes the Chinese name in the "name" extra; it is shown read-only and
 * toPinyin can split it into first character and remainder to fill both fields with pinyin.
 * inputWatcher keeps the OK button enabled only while both fields hold text, and editEnglishName
 * sends the upper-cased values with the saved token. On success the screen sets RESULT_OK and
 * finishes, which makes UACInfoActivity fetch the profile again.
 */
package com.norretia.info.member.thappy.activity.passport;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.info.member.thappy.base.BaseActivity;
import com.norretia.info.member.thappy.http.ISDKHttpRequestCallBack;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.OnFocusChangedListener;
import com.norretia.info.member.thappy.util.PinYinUtil;
import com.norretia.info.member.thappy.util.T;
import com.norretia.info.member.thappy.util.UpperCaseTransform;
import com.norretia.info.mobile.sdk.R;

import okhttp3.Request;

/**
 * 英文名称设置页面
 */
public class UACInfoEditActivity extends BaseActivity {

    /**
     * firstET takes the surname pinyin and lastET the given-name pinyin; firstV and lastV are the
     * views each field's OnFocusChangedListener is given.
     */
    EditText firstET, lastET;
    View firstV, lastV;
    TextView nameTV, titleTV;
    Button okBTN;
    SDKModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_info_edit);
        // findview has to run first because init uses the fields it assigns.
        findview();
        init();
    }

    private void findview() {
        nameTV = (TextView) findViewById(R.id.edit_ac_et_name);
        firstET = (EditText) findViewById(R.id.edit_ac_et_pinyin);
        lastET = (EditText) findViewById(R.id.edit_ac_et_pinyin2);
        okBTN = (Button) findViewById(R.id.edit_ac_btn_ok);
        firstV = findViewById(R.id.edit_ac_v_pinyin);
        lastV = findViewById(R.id.edit_ac_v_pinyin2);
        titleTV = (TextView) findViewById(R.id.title_tv_title);
    }

    /***
     * 初始化
     */
    private void init() {
        titleTV.setText(getString(R.string.edit_en_name));

        findViewById(R.id.title_fm_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        firstET.addTextChangedListener(inputWatcher);
        lastET.addTextChangedListener(inputWatcher);

        firstET.setOnFocusChangeListener(new OnFocusChangedListener(firstV));
        lastET.setOnFocusChangeListener(new OnFocusChangedListener(lastV));
        // A TransformationMethod only changes how the text is displayed, not the stored text, so
        // the values are upper-cased again wherever they are read.
        firstET.setTransformationMethod(new UpperCaseTransform());
        lastET.setTransformationMethod(new UpperCaseTransform());

        findViewById(R.id.edit_ac_tv_topinyin).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPinyin();
                    }
                });

        okBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editEnglishName();
            }
        });
        // nameTV is also the source toPinyin reads the Chinese name from.
        String name = getIntent().getStringExtra("name");
        nameTV.setText(name);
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
     * Both fields share this watcher; after any edit it re-reads both, so the button reflects the
     * pair, and whitespace-only input counts as empty because of trim.
     */
    private TextWatcher inputWatcher = new TextWatcher() {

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
            String first = firstET.getText().toString().trim().toUpperCase();
            String last = lastET.getText().toString().trim().toUpperCase();
            okBTN.setEnabled(!TextUtils.isEmpty(first) && !TextUtils.isEmpty(last));
        }
    };

    /**
     * 修改英文名
     */
    private void editEnglishName() {
        final String first = firstET.getText().toString().trim().toUpperCase();
        final String last = lastET.getText().toString().trim().toUpperCase();

        // These checks repeat the watcher's rule and show a separate message for each missing
        // part, checking the surname first.
        if (TextUtils.isEmpty(first)) {
            T.showLong(UACInfoEditActivity.this, getString(R.string.pinyin_can_not_be_empty));
            return;
        }
        if (TextUtils.isEmpty(last)) {
            T.showLong(UACInfoEditActivity.this, getString(R.string.pinyin_can_not_be_empty2));
            return;
        }
        String token = getSharedPreferences("share_data", 0).getString("token",
                "");
        showLoading();
        // Each save builds a fresh SDKModel with its own callback; on success the server message
        // in obj[0] is shown before RESULT_OK is set and the screen closes.
        new SDKModel(new ISDKHttpRequestCallBack() {
            @Override
            public void RequestSuccess(String Url, Object... obj) {
                hideLoading();
                T.showLong(UACInfoEditActivity.this, (String) obj[0]);
                setResult(RESULT_OK);// 成功
                finish();
            }

            @Override
            public void RequestFailure(String Url, Object... obj) {
                hideLoading();
                Logger.d(TAG, String.valueOf(obj[0]));
                T.showLong(UACInfoEditActivity.this,
                        (String) obj[0]);
            }

            @Override
            public void RequestError(String Url, Request request, Exception e,
                    Object... obj) {
                hideLoading();
                Logger.d(TAG, e.getMessage());
                T.showLong(UACInfoEditActivity.this, getString(R.string.net_error));
            }
        }).editEnglishName(first, last, token, this);
    }

    /**
     * 根据姓名生成拼音
     */
    private void toPinyin() {
        // The first character is taken as the surname and the rest as the given name, e.g. a
        // three-character name gives first = character 1 and second = characters 2 and 3, each
        // then converted by PinYinUtil; a one-character name leaves second empty.
        String name = nameTV.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String first = "";
        String second = "";
        if (name.length() > 0) {
            first = name.substring(0, 1);
        }
        if (name.length() > 1) {
            second = name.substring(1, name.length());
        }
        first = PinYinUtil.hanyu2PINYIN(first);
        second = PinYinUtil.hanyu2PINYIN(second);
        // Setting the text fires inputWatcher, so the OK button is enabled here if both
        // conversions produced text.
        firstET.setText(first);
        lastET.setText(second);
        // Focus passes through lastET and ends on firstET, where the cursor is then placed.
        lastET.requestFocus();
        firstET.requestFocus();
        firstET.setSelection(first.length());//光标置于姓拼音末尾
    }
}

/*
 * Edits the user's email address. The current address comes in as a parcelable user bean in the
 * launch intent and fills the field. Save trims and checks the input, then the presenter sends it.
 * The presenter calls back reviseEmailSuccess or reviseEmailFail. On success, the activity posts
 * the submitted address on the default EventBus and closes. On failure, it shows the error message
 * from the response. The email field holds the value taken at click time, so the success callback
 * reports the address that was sent, not what the field holds later.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.eventbus.EmailAdressEvent;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.model.entity.EmailEntity;
import com.norretia.hot.presenter.ReviseEmailPresenter;
import com.norretia.hot.presenter.view.ReviseEmailView;
import com.norretia.hot.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改邮箱：输入新邮箱保存（100000022），成功后发 EmailAdressEvent 给我的档案并关闭
 */
public class ReviseEmailActivity extends MVPBaseActivity<ReviseEmailView, ReviseEmailPresenter> implements ReviseEmailView {

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_right)
    TextView appRight;
    @BindView(R.id.et_email)
    EditText etEmail;
    //提交的邮箱地址
    private String email;

    @Override
    protected ReviseEmailPresenter createPresenter() {
        return new ReviseEmailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_email);
        ButterKnife.bind(this);
        appTitle.setText(R.string.dossier_email);
        appRight.setText(R.string.label_save);
        // The extra key "UserInfoBean" must match the key the caller uses. A missing extra gives
        // null, and the field then starts empty.
        CheckLoginResponseEntity.DataBean dataBean = getIntent().getParcelableExtra("UserInfoBean");
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getEmail())) {
            etEmail.setText(dataBean.getEmail());
            // Puts the caret after the prefilled text. For example, an address of 13 characters
            // leaves the cursor at index 13, ready to append.
            etEmail.setSelection(dataBean.getEmail().length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "修改邮箱");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "修改邮箱");
    }

    @OnClick({R.id.app_back, R.id.app_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.app_right:
                // The value is trimmed before the empty check, so input made only of spaces shows
                // the empty-email toast and sends no request.
                email = etEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToastShot(mContext, R.string.revise_email_empty);
                    return;
                }
                mvpPresenter.reviseEmail(email);
                break;
        }
    }

    @Override
    public void reviseEmailSuccess(BaseResponseEntity<EmailEntity> data) {
        // Posts the value captured when Save was tapped, so subscribers receive exactly the
        // address the presenter submitted.
        EventBus.getDefault().post(new EmailAdressEvent(email));
        finish();
    }

    @Override
    public void reviseEmailFail(BaseResponseEntity<EmailEntity> data) {
        ToastUtils.showToastShot(mContext, data.getData().getErrorMsg());
    }
}

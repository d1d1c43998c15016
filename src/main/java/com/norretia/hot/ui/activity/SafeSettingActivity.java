/*
 * Security settings screen. Its rows open account-module pages through IMSdk, and two toggles
 * control fingerprint and face login. The toggles start from values stored in
 * MyApplication.getSpApp(). Turning one on takes no effect at once: it starts a verification
 * activity, and only a RESULT_OK in onActivityResult checks the toggle and saves. Turning one off
 * saves immediately. setSwitch and onCheckedChanged work together so that changes made in code
 * never re-enter the listener and start a second verification or save.
 */
package com.norretia.hot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.SafeSettingEntity;
import com.norretia.hot.presenter.SafeSettingPrensenter;
import com.norretia.hot.presenter.view.SafeSettingView;
import com.norretia.hot.util.ToastUtils;
import com.norretia.info.member.thappy.IMSdk;
import com.tendcloud.tenddata.TCAgent;

/**
 * 安全设置：更换手机号、修改密码、实名信息（账号模块的页面），指纹登录和刷脸登录开关。
 * 打开开关先经账号模块验证指纹或人脸，通过后才保存；登录方式 1 密码、3 指纹、4 刷脸（两者都开时刷脸）
 */
public class SafeSettingActivity extends MVPBaseActivity<SafeSettingView, SafeSettingPrensenter> implements SafeSettingView,
        CompoundButton.OnCheckedChangeListener {

    /**
     * These request codes tell onActivityResult which verification has returned, so the two values
     * must differ.
     */
    private static final int REQUEST_FINGER = 0x31;
    private static final int REQUEST_FACE = 0x32;

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.tb_finger)
    ToggleButton tbFinger;
    @BindView(R.id.tb_face)
    ToggleButton tbFace;

    @Override
    protected SafeSettingPrensenter createPresenter() {
        return new SafeSettingPrensenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_setting);
        ButterKnife.bind(this);
        appTitle.setText(R.string.safe_setting);
        // The stored states are applied before the listener is attached, so restoring them at
        // startup never starts a verification or a save.
        tbFinger.setChecked(MyApplication.getSpApp().getFingerTurnONOrOff());
        tbFace.setChecked(MyApplication.getSpApp().getFaceTurnONOrOff());
        tbFinger.setOnCheckedChangeListener(this);
        tbFace.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "安全设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "安全设置");
    }

    @OnClick({R.id.app_back, R.id.rl_change_mobile, R.id.rl_modify_pwd, R.id.rl_real_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.rl_change_mobile:
                IMSdk.modifyPhone(this);
                break;
            case R.id.rl_modify_pwd:
                IMSdk.modifyPassword(this);
                break;
            case R.id.rl_real_name:
                // 已实名看实名信息，未实名去认证（账号模块在 share_data 记着是否实名）
                if (getSharedPreferences("share_data", Context.MODE_PRIVATE).getBoolean("certificated", false)) {
                    IMSdk.realNameInfo(this);
                } else {
                    IMSdk.certification(this);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 验证通过前开关保持关闭
            setSwitch((ToggleButton) buttonView, false);
            if (buttonView == tbFinger) {
                IMSdk.verifyFingerprint(this, REQUEST_FINGER);
            } else {
                IMSdk.verifyFace(this, REQUEST_FACE, getString(R.string.face_verification));
            }
        } else {
            saveLoginType();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification returns here. The toggle stays off, as set in
        // onCheckedChanged, and nothing is saved.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FINGER) {
            setSwitch(tbFinger, true);
            saveLoginType();
        } else if (requestCode == REQUEST_FACE) {
            setSwitch(tbFace, true);
            saveLoginType();
        }
    }

    /**
     * 改开关状态而不触发监听
     */
    private void setSwitch(ToggleButton button, boolean checked) {
        // Removing the listener first is what keeps the setChecked call below from reaching
        // onCheckedChanged. The listener is attached again right after.
        button.setOnCheckedChangeListener(null);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    private void saveLoginType() {
        // Both toggles are read after the change, so the saved pair always matches the screen. For
        // example: fingerprint on and face off sends (true, false, 3); both on sends (true, true,
        // 4); both off sends (false, false, 1).
        boolean finger = tbFinger.isChecked();
        boolean face = tbFace.isChecked();
        mvpPresenter.setLoginTypeSetting(finger, face, face ? 4 : finger ? 3 : 1);
    }

    @Override
    public void saveUserMsgSetSuccess(SafeSettingEntity data) {
    }

    @Override
    public void saveUserMsgSetFail(String msg) {
        ToastUtils.showToastShot(mContext, msg);
    }
}

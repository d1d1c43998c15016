/*
 * Shows two switches, ranking visibility and incognito name, set from the intent extras "rankFlag"
 * and "stageNameFlag": "0" means off, and any other or missing value means on. Each user toggle
 * sends both current states to the presenter and updates that switch's description. When saving
 * fails, the presenter calls saveSetFail to put the switch back. The canNotify flag keeps that
 * put-back from being sent again as a new change.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.presenter.SportSettingPresenter;
import com.norretia.hot.presenter.view.SportSettingView;
import com.norretia.hot.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

public class SportSettingActivity extends MVPBaseActivity<SportSettingView, SportSettingPresenter> implements SportSettingView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.tb_rank)
    ToggleButton tbRank;
    @BindView(R.id.tv_rank_des)
    TextView tvRankDes;
    @BindView(R.id.tb_incognito)
    ToggleButton tbIncognito;
    @BindView(R.id.tv_incognito_des)
    TextView tvIncognitoDes;
    /**
     * Cleared just before saveSetFail changes a switch in code, so the resulting onCheckedChanged
     * skips sending; that callback then sets it back to true.
     */
    private boolean canNotify = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_setting);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "运动设置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "运动设置");
    }

    private void initView() {
        appTitle.setText(R.string.sport_setting);

        if ("0".equals(getIntent().getStringExtra("rankFlag"))) {
            tbRank.setChecked(false);
            tvRankDes.setText(R.string.can_show_ranking);
        } else {
            tbRank.setChecked(true);
            tvRankDes.setText(R.string.can_hide_ranking);
        }
        if ("0".equals(getIntent().getStringExtra("stageNameFlag"))) {
            tbIncognito.setChecked(false);
            tvIncognitoDes.setText(R.string.can_hide_name);
        } else {
            tbIncognito.setChecked(true);
            tvIncognitoDes.setText(R.string.can_show_name);
        }
        // Listeners are attached after the initial setChecked calls, so the starting state is not
        // sent to the presenter.
        tbRank.setOnCheckedChangeListener(this);
        tbIncognito.setOnCheckedChangeListener(this);
    }

    @Override
    protected SportSettingPresenter createPresenter() {
        return new SportSettingPresenter();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 保存状态成功*
     */
    @Override
    public void saveSetSuccess(String message) {
        //noting to do
    }

    /**
     * 保存状态失败，保持原状态。涉及到状态变更的View和是否可更新界面文字标志位。
     */
    @Override
    public void saveSetFail(String message, CompoundButton view, boolean isChecked) {
        canNotify = false;
        ToastUtils.showToastShot(message);
        // The value passed in by the presenter is written back to the switch while canNotify is
        // false.
        view.setChecked(isChecked);
        changeSwitchDes(view, isChecked);
    }

    /**
     * 两个开关时间发生点击变更，同步刷新界面，后台保存服务器。
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (canNotify) {
            // Both flags are read after the change, as "1" for checked and "0" otherwise, together
            // with the changed view for a possible revert.
            mvpPresenter.sendUserSportSet(tbRank.isChecked() ? "1" : "0", tbIncognito.isChecked() ? "1" : "0", compoundButton, isChecked);
            changeSwitchDes(compoundButton, isChecked);
        }
        // Reset on every callback, so the guard covers only the one programmatic change.
        canNotify = true;
    }

    /**
     * Description text by switch: rank checked shows can_hide_ranking and unchecked shows
     * can_show_ranking. Incognito checked shows can_show_name and unchecked shows can_hide_name.
     */
    private void changeSwitchDes(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.tb_rank:
                tvRankDes.setText(isChecked ? R.string.can_hide_ranking : R.string.can_show_ranking);
                break;
            case R.id.tb_incognito:
                tvIncognitoDes.setText(isChecked ? R.string.can_show_name : R.string.can_hide_name);
                break;
            default:
                break;
        }
    }


}

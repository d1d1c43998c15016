/*
 * Shows the push switch and three message-category switches for the current user. It loads their
 * starting states from JPush and the app's stored preferences, then records changes as the user
 * toggles them. The push switch acts on JPush at once. When system notifications are off, it sends
 * the user to system settings and rechecks on return in onResume. The category flags are kept as
 * "1"/"0" strings and go to the presenter only when the user leaves via back. Its success callback
 * stores them and updates JPush tags, and both callbacks close the screen.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MessageSettingEntity;
import com.norretia.hot.presenter.MessageSettingPresenter;
import com.norretia.hot.presenter.view.MessageSettingView;
import com.norretia.hot.util.NotificationUtil;
import com.norretia.hot.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

public class MessageSettingActivity extends MVPBaseActivity<MessageSettingView,
        MessageSettingPresenter> implements MessageSettingView, CompoundButton.OnCheckedChangeListener {
    private String TAG = "MessageSettingActivity";
    @BindView(R.id.app_title)
    TextView mTvTitle;
    @BindView(R.id.sc_push)
    ToggleButton sc_push;
    @BindView(R.id.sc_systemMessage)
    ToggleButton sc_systemMessage;
    @BindView(R.id.sc_behaveMessage)
    ToggleButton sc_behaveMessage;
    @BindView(R.id.sc_housekeepMessage)
    ToggleButton sc_housekeepMessage;
    @BindView(R.id.tv_pushMessagePrompt)
    TextView tvPushMessagePrompt;
    @BindView(R.id.tv_systemMessagePrompt)
    TextView tvSystemMessagePrompt;
    @BindView(R.id.tv_behaveMessagePrompt)
    TextView tvBehaveMessagePrompt;
 
    //判断是不是从系统设置页面过来的，是的话要刷新状态
    private boolean checkSysPush = false;
    /**
     * Category flags are "1" for on and "0" for off. They start from preferences and change only
     * in onCheckedChanged, so they hold the unsaved choice until the server answers.
     */
    private String systemMessageFlag;
    private String behaveMessageFlag;
    private String housekeepMessageFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        TCAgent.onPageStart(this, "消息设置");
        //状态
        if(checkSysPush){
            checkSysPush = false;
            // On return from system settings, push resumes if notifications are now enabled.
            // Otherwise, unchecking the switch fires onCheckedChanged, which stops push and shows
            // the off prompt.
            if (NotificationUtil.isNotificationEnabled(mContext)) {
                JPushInterface.resumePush(mContext);
            } else {
                sc_push.setChecked(false);
                JPushInterface.stopPush(mContext);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"消息设置");
    }

    private void initView() {
        mTvTitle.setText(R.string.messageSetting);
        // Each getter must return a non-null string, since equals is called on it; any value other
        // than "1" shows as off.
        systemMessageFlag = MyApplication.getSpApp().getSysMsgFlag();
        behaveMessageFlag = MyApplication.getSpApp().getBehaveMsgFlag();
        housekeepMessageFlag = MyApplication.getSpApp().getHouseKeepMsgFlag();
        KLog.e(TAG,"点击状态系统选中状态" + systemMessageFlag +  "      活动消息" + behaveMessageFlag + "    管家消息" + housekeepMessageFlag);
        // The push switch mirrors JPush's own stopped state, not a stored flag.
        if (!JPushInterface.isPushStopped(mContext)) {
            sc_push.setChecked(true);
        } else {
            sc_push.setChecked(false);
        }
        if (systemMessageFlag.equals("1")) {
            sc_systemMessage.setChecked(true);
        } else {
            sc_systemMessage.setChecked(false);
        }
        if (behaveMessageFlag.equals("1")) {
            sc_behaveMessage.setChecked(true);
        } else {
            sc_behaveMessage.setChecked(false);
        }
        if(housekeepMessageFlag.equals("1")) {
            sc_housekeepMessage.setChecked(true);
        } else {
            sc_housekeepMessage.setChecked(false);
        }
        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // state does not run onCheckedChanged, touch JPush or show toasts.
        sc_push.setOnCheckedChangeListener(this);
        sc_systemMessage.setOnCheckedChangeListener(this);
        sc_behaveMessage.setOnCheckedChangeListener(this);
        sc_housekeepMessage.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        KLog.e(TAG, "点击返回键进行网络请求" +systemMessageFlag + "  活动" + behaveMessageFlag + "  管家" + housekeepMessageFlag);
        // Nothing is stored here; the screen closes only after the presenter calls
        // saveUserMsgSetSuccess or saveUserMsgSetFail.
        mvpPresenter.sendUserMsgSet(Const.commonConstEntity.getUSER_ID(), systemMessageFlag, behaveMessageFlag, housekeepMessageFlag);
    }

    @Override
    protected MessageSettingPresenter createPresenter() {
        return new MessageSettingPresenter();
    }
    /**
     * 保存成功
     */
    @Override
    public void saveUserMsgSetSuccess(MessageSettingEntity entity) {
        // Preferences are written only after the server accepts, so a failed request leaves the
        // last saved states in place.
        saveUserMsgSet();
        finish();
    }

    /**
     * 同步到app
     */
    private void saveUserMsgSet() {
        MyApplication.getSpApp().setSysMsgFlag(systemMessageFlag);
        MyApplication.getSpApp().setBehaveMsgFlag(behaveMessageFlag);
        MyApplication.getSpApp().setHouseKeepMsgFlag(housekeepMessageFlag);
        //维护tag标签
        MyApplication.jpushSetTags();
    }

    @Override
    public void saveUserMsgSetFail(MessageSettingEntity msg) {
        // On failure the stored flags are left as they were, and a toast appears only when the
        // server sent a non-empty message.
        String errorMsg = msg.getRespBizMsg().getErrorMsg();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToastShot(msg.getRespBizMsg().getErrorMsg());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen at once; it sends the current
        // flags and waits for a presenter callback to finish.
        mvpPresenter.sendUserMsgSet(Const.commonConstEntity.getUSER_ID(), systemMessageFlag, behaveMessageFlag, housekeepMessageFlag);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // One listener serves all four switches, told apart by view ID.
        switch (compoundButton.getId()) {
            case R.id.sc_push:
                // If system notifications are blocked, push cannot start here, so the user is sent
                // to settings and checkSysPush makes onResume check again. The prompt text is set
                // either way.
                if (isChecked) {
                    //打开推送
                    if (NotificationUtil.isNotificationEnabled(mContext)) {
                        JPushInterface.resumePush(mContext);
                    }else {
                        NotificationUtil.toSetting(mActivity);
                        checkSysPush = true;
                    }
                    tvPushMessagePrompt.setText(getResources().getString(R.string.pushMessagePrompt));


                } else {
                    //关闭推送
                    JPushInterface.stopPush(mContext);
                    tvPushMessagePrompt.setText(getResources().getString(R.string.pushMessageOpen));
                }
                break;
            case R.id.sc_systemMessage:
                // Category switches only update their flag and prompt text; nothing reaches the
                // server until back is pressed.
                if (isChecked) {
                    //打开系统消息
                    systemMessageFlag = "1";
                    tvSystemMessagePrompt.setText(getResources().getString(R.string.systemMessagePrompt));
                } else {
                    //关闭系统消息
                    systemMessageFlag = "0";
                    tvSystemMessagePrompt.setText(getResources().getString(R.string.systemMessageOpen));
                }
                break;
            case R.id.sc_behaveMessage:
                if (isChecked) {
                    //打开活动消息
                    behaveMessageFlag = "1";
                    tvBehaveMessagePrompt.setText(getResources().getString(R.string.behaveMessagePrompt));
                } else {
                    //关闭活动消息
                    behaveMessageFlag = "0";
                    tvBehaveMessagePrompt.setText(getResources().getString(R.string.behaveMessageOpen));
                }
                break;
            case R.id.sc_housekeepMessage:
                // The housekeeping switch has no prompt view, so a toast reports the new state
                // instead.
                if(isChecked) {
                    //打开管家消息
                    housekeepMessageFlag = "1";
                    ToastUtils.showToastShot(this,getString(R.string.keepMsgOpen));
                } else {
                    housekeepMessageFlag = "0";
                    ToastUtils.showToastShot(this,getString(R.string.keepMsgClose));
                }
                KLog.e(TAG,"点击了管家" + systemMessageFlag +  "活动" + behaveMessageFlag + "管家" + housekeepMessageFlag);
                break;
        }
    }

}

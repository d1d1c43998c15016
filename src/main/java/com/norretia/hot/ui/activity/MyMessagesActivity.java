/*
 * Shows one row per message type with the newest message, its time and an unread dot. Each of the
 * three bound view lists follows the order of MSG_TYPES, so index i links a type to its content,
 * time and dot. Data is fetched in every onResume, and the presenter answers through initSuccess
 * or onFail. Tapping a row opens MessageListActivity for that type; returning from it runs
 * onResume again and updates the read state.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.MessageEntity;
import com.norretia.hot.presenter.MyMessagePresenter;
import com.norretia.hot.presenter.view.MyMessageView;
import com.norretia.hot.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 我的消息：系统、行为、管家三类消息各一行，显示最新一条和未读红点（100000024）；
 * 点一行进入该类消息列表（MessageListActivity），回来时重新取最新状态
 */
public class MyMessagesActivity extends MVPBaseActivity<MyMessageView, MyMessagePresenter> implements MyMessageView {

    /**
     * 三行依次对应的消息类型
     */
    private static final String[] MSG_TYPES = {"1", "2", "3"};

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.fl_errorview)
    FrameLayout flErrorview;
    /**
     * The view order here must match MSG_TYPES: system, behaviour, then housekeeper.
     */
    @BindViews({R.id.tv_sys_msg_content, R.id.tv_behave_msg_content, R.id.tv_keep_msg_content})
    List<TextView> tvContents;
    @BindViews({R.id.tv_sys_msg_time, R.id.tv_behave_msg_time, R.id.tv_keep_msg_time})
    List<TextView> tvTimes;
    @BindViews({R.id.iv_sys_msg_unread, R.id.iv_behave_msg_unread, R.id.iv_keep_msg_unread})
    List<ImageView> ivUnreads;

    @Override
    protected MyMessagePresenter createPresenter() {
        return new MyMessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_messages);
        ButterKnife.bind(this);
        appTitle.setText(R.string.my_messages);
        addErrorView(flErrorview, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "我的消息");
        // Fetching in onResume rather than onCreate means the rows are refreshed every time the
        // user comes back from a message list.
        mvpPresenter.getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "我的消息");
    }

    @OnClick({R.id.app_back, R.id.rl_sys_msg, R.id.rl_behave_msg, R.id.rl_keep_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.rl_sys_msg:
                // These hard-coded types match MSG_TYPES and the view order above.
                openList("1", R.string.system_message);
                break;
            case R.id.rl_behave_msg:
                openList("2", R.string.behave_message);
                break;
            case R.id.rl_keep_msg:
                openList("3", R.string.housekeep_message);
                break;
        }
    }

    private void openList(String msgType, int titleRes) {
        Intent intent = new Intent(this, MessageListActivity.class);
        intent.putExtra("msgType", msgType);
        intent.putExtra("title", getString(titleRes));
        startActivity(intent);
    }

    @Override
    public void initSuccess(List<MessageEntity> list) {
        hideErrorView();
        // Every row is reset first, so a type missing from the response shows the no-message text
        // instead of stale content.
        for (int i = 0; i < MSG_TYPES.length; i++) {
            tvContents.get(i).setText(R.string.no_msg);
            tvTimes.get(i).setText("");
            ivUnreads.get(i).setVisibility(View.GONE);
        }
        // A null list leaves all three rows in their reset state.
        if (list == null) {
            return;
        }
        // Entries with an unknown type change nothing. If two entries share a type, the later one
        // wins.
        for (MessageEntity bean : list) {
            for (int i = 0; i < MSG_TYPES.length; i++) {
                if (MSG_TYPES[i].equals(bean.getMsgType())) {
                    tvContents.get(i).setText(bean.getContent());
                    tvTimes.get(i).setText(bean.getCreateTime());
                    // The dot is shown only when readFlag is exactly "0"; any other value,
                    // including null, hides it.
                    ivUnreads.get(i).setVisibility("0".equals(bean.getReadFlag()) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onFail(String msg) {
        // A failure only shows a toast; the rows keep whatever they last showed.
        ToastUtils.showToastShot(mContext, msg);
    }

    @Override
    public void onReload() {
        mvpPresenter.getData();
    }
}

/*
 * Lists the messages of one type. The type and title come from the intent, and the type picks the
 * row adapter. Loading is driven by the presenter: initData(msgType) for the first page and
 * loadMore for later ones. The presenter keeps the paging state and reports back through
 * initSuccess, hasMoreDate, noMoreDate and onFail, which only update the adapter's rows and
 * footer.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ActiveMsgAdapter;
import com.norretia.hot.adapter.SystemMsgAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.MessageEntity;
import com.norretia.hot.presenter.MessagePresenter;
import com.norretia.hot.presenter.view.MessageView;
import com.norretia.hot.util.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 一类消息的分页列表（100000025，按 msgType）：行为消息（"2"）用 ActiveMsgAdapter，系统和管家消息用
 * SystemMsgAdapter；没有消息时显示错误页 "7"。由我的消息（MyMessagesActivity）打开，extras "msgType"、"title"
 */
public class MessageListActivity extends MVPBaseActivity<MessageView, MessagePresenter> implements MessageView,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.fl_errorview)
    FrameLayout flErrorview;
    @BindView(R.id.rv_messages)
    RecyclerView rvMessages;

    /**
     * Typed to the common base class, so everything after onCreate treats both adapters the same.
     */
    private BaseQuickAdapter<MessageEntity, ?> adapter;
    private String msgType;

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        appTitle.setText(getIntent().getStringExtra("title"));
        msgType = getIntent().getStringExtra("msgType");
        // Only "2" selects ActiveMsgAdapter; any other value, including a missing extra (null),
        // uses SystemMsgAdapter.
        if ("2".equals(msgType)) {
            adapter = new ActiveMsgAdapter(R.layout.item_active_msg, this);
        } else {
            adapter = new SystemMsgAdapter(R.layout.item_system_msg, this);
        }
        // The load-more listener needs the RecyclerView the adapter is attached to.
        adapter.setOnLoadMoreListener(this, rvMessages);
        rvMessages.setAdapter(adapter);
        addErrorView(flErrorview, 1);
        mvpPresenter.initData(msgType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "消息列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "消息列表");
    }

    @OnClick(R.id.app_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        mvpPresenter.loadMore();
    }

    @Override
    public void initSuccess(List<MessageEntity> list) {
        // setNewData replaces every row with the given list.
        adapter.setNewData(list);
    }

    @Override
    public void onFail(String msg) {
        adapter.loadMoreFail();
        // A null message only resets the load-more footer so it can be retried, and shows no
        // toast.
        if (msg != null) {
            ToastUtils.showToastShot(mContext, msg);
        }
    }

    @Override
    public void onReload() {
        // Reloading restarts from the first page of the same type.
        mvpPresenter.initData(msgType);
    }

    @Override
    public void hasMoreDate() {
        adapter.loadMoreComplete();
    }

    @Override
    public void noMoreDate() {
        // With true the end footer is hidden, so the list just stops at its last row.
        adapter.loadMoreEnd(true);
    }
}

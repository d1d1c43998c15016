/*
 * Lists activities in a pull-to-refresh RecyclerView with paging, driven by MoreActivityPresenter.
 * The first automatic refresh, pull-to-refresh and onReload all call initData, and scrolling to
 * the end calls loadMore. The presenter answers through activitySuccess, hasMoreDate, noMoreDate
 * or activityFail. Tapping a row opens its page in WebViewActServiceActivity. Returning with
 * request code 1003 reloads the list when the shared REFRESH_LIST flag is set.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norretia.hot.R;
import com.norretia.hot.adapter.MoreActivityAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.presenter.MoreActivityPresenter;
import com.norretia.hot.presenter.view.MoreActivityView;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomLoadMoreView;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class MoreActivitiesActivity extends MVPBaseActivity<MoreActivityView, MoreActivityPresenter>
        implements MoreActivityView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_right)
    TextView appRight;
    @BindView(R.id.app_share)
    ImageView appShare;
    @BindView(R.id.rv_activity)
    RecyclerView rvActivity;
    @BindView(R.id.srl_more_act)
    SmartRefreshLayout srlMoreAct;

    private MoreActivityAdapter adapter;
    /**
     * Holds the last list delivered by activitySuccess. Row clicks index into it, so it must be
     * the list the adapter shows; it stays null until the first success.
     */
    private List<ActivityEntity.ActListBean> actList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_activity);
        ButterKnife.bind(this);
        autoJumpLogin = false;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        addErrorView((ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content))
                .getChildAt(0), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "更多活动");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "更多活动");
    }

    private void initView() {
        appTitle.setText(getString(R.string.activity));
        // The adapter starts with no data, so rows appear only after activitySuccess.
        adapter = new MoreActivityAdapter(R.layout.item_more_activy, null);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        srlMoreAct.setEnableRefresh(true);
        // Starts the first load without the user having to pull.
        srlMoreAct.autoRefresh();
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, rvActivity);
        rvActivity.setAdapter(adapter);
        srlMoreAct.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mvpPresenter.initData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the adapter position; it matches actList because activitySuccess
                // hands both the same list.
                if (mActivity != null) {
                    ActivityEntity.ActListBean actListBean = actList.get(position);
                    WebViewActServiceActivity.openActivity(mActivity, "", actListBean.getSkipUrl(),
                            actListBean.getPrivateServiceId(), actListBean.getServiceType(), actListBean.getServiceCode(),
                            actListBean.getServiceName());
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        mvpPresenter.loadMore();
    }

    @Override
    public void activitySuccess(List<ActivityEntity.ActListBean> data) {
        srlMoreAct.finishRefresh();
        if (data != null) {
            this.actList = data;
            // setNewData replaces the whole list rather than appending, so each call must carry
            // every row to show.
            adapter.setNewData(data);
        }
    }

    @Override
    public void hasMoreDate() {
        // More pages remain, so the footer resets and the next scroll to the end asks again.
        adapter.loadMoreComplete();
    }

    @Override
    public void noMoreDate() {
        // Passing false leaves the end-of-list footer visible rather than hiding it.
        adapter.loadMoreEnd(false);
    }

    @Override
    public void activityFail(String errorMsg) {
        // A failure ends whichever load was running: the refresh is marked failed and the
        // load-more footer shows its failed state.
        srlMoreAct.finishRefresh(false);
        adapter.loadMoreFail();
        ToastUtils.showToastShot(errorMsg);
    }

    @Override
    public void onReload() {
        mvpPresenter.initData();
    }

    @OnClick(R.id.app_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected MoreActivityPresenter createPresenter() {
        return new MoreActivityPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从活动返回刷新活动列表
        if (requestCode == 1003 && Const.commonConstEntity.getREFRESH_LIST()) {
            Const.commonConstEntity.setREFRESH_LIST(false);
            mvpPresenter.refreshData();
        }
    }
}

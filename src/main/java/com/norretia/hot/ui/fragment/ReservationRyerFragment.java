/*
 * Shows one reservation list, filtered by the "type" argument its parent passes in. A pull or
 * autoRefresh on the SmartRefreshLayout calls initData, which asks ReservationPresenter for page 1
 * when logged in. The presenter answers through Success, Fail or netFail. These fill allData, the
 * list the adapter shows, and show an error page when it is empty. Loading waits until the page is
 * visible: isFirstLoad marks a first refresh that is still owed, and onCreateView or
 * setUserVisibleHint takes it. The parent ReservationFragment drives login and tab changes through
 * loginRefreshData, switchRefreshData, colseRefresh and setFirstLoad.
 */
package com.norretia.hot.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ReservationAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.model.entity.MyReservationListEntity;
import com.norretia.hot.presenter.ReservationPresenter;
import com.norretia.hot.presenter.view.ReservationFragmentView;
import com.norretia.hot.ui.activity.MoreActivitiesActivity;
import com.norretia.hot.ui.activity.ReservationDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务/我的预订/fragment
 */

public class ReservationRyerFragment extends MVPBaseFragment<ReservationFragmentView, ReservationPresenter> implements ReservationFragmentView, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_pri_service)
    RecyclerView mRecycler;
    @BindView(R.id.enjoy_service_rf)
    SmartRefreshLayout enjoy_service_rf;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    Unbinder unbinder;
    /**
     * Built over allData itself, so changing allData and then calling notify shows the change.
     */
    private ReservationAdapter ReservationAdapter;
    private EnjoyEnity.PrivateServiceListBean bean;
    private View view;
    //条目数 默认是10
    private int pagerSize = 10;
    ///页码
    private int pageNum;
    //总条目
    private int serviceCount = 10;
    private List<MyReservationListEntity.ReservationListBean> onePageData;
    /**
     * All rows loaded so far. Page 1 results and loginRefreshData clear it before adding rows.
     */
    private List<MyReservationListEntity.ReservationListBean> allData = new ArrayList<>();
    private String type;
    //listFragment totalSize 我的预约
    private int myReservationCount;

    /**
     * True while a first refresh is still owed for when this page becomes visible to the user.
     */
    private boolean isFirstLoad = false;

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.addErrorView(llContent,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_active_ry, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments() is null unless the fragment was created with a Bundle, as
        // getReservationFragItemFrag does; without one this line throws.
        type = getArguments().getString("type");
        initView();
        //viewpager提前加载了fragment的生命周期
        isFirstLoad = true;
        // A page that is already visible when its view is made refreshes now; others wait for
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            enjoy_service_rf.autoRefresh();
            isFirstLoad = false;
        }
        return view;
    }

    @Override
    protected void initData() {
        // pageNum is reset to 1 so Success replaces the list instead of appending. When logged out
        // no request is sent.
        if (Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
            pageNum = 1;
            mvpPresenter.getReservationData(type, pageNum, pagerSize, getActivity());
        }
    }

    protected void initView() {
        ReservationAdapter = new ReservationAdapter(R.layout.item_fragment_reservation, allData, mActivity);
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(ReservationAdapter);

        // Both pulls and autoRefresh calls end up in initData.
        enjoy_service_rf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }

        });
    }

    @Override
    protected ReservationPresenter createPresenter() {
        return new ReservationPresenter();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the flag stops setUserVisibleHint from calling autoRefresh on the layout after
        // it has been unbound.
        isFirstLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Takes the owed first refresh when the page first becomes visible.
        if (isFirstLoad && isVisibleToUser) {
            hideErrorView();
            enjoy_service_rf.autoRefresh();
            isFirstLoad = false;
        }
        if (isVisibleToUser) {
            if (enjoy_service_rf != null) {
                enjoy_service_rf.finishRefresh();
            }
            // A visible page that is idle and still has no rows refreshes again, for example after
            // an earlier empty or failed load.
            if (!isFirstLoad && (allData == null || allData.size() <= 0) && enjoy_service_rf != null && enjoy_service_rf.getState() == RefreshState.None) {
                hideErrorView();
                enjoy_service_rf.autoRefresh();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (enjoy_service_rf != null) {
            KLog.d("ccc执行");
            enjoy_service_rf.finishRefresh();
        }
    }


    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onReload() {
        // Repeats the request with the current pageNum and filter.
        mvpPresenter.getReservationData(type, pageNum, pagerSize, getActivity());
    }

    @Override
    public void onOthers(String tag) {
        startActivity(new Intent(getActivity(), MoreActivitiesActivity.class));
    }

    @Override
    public void Success(MyReservationListEntity data) {
        enjoy_service_rf.finishRefresh(true);
        onePageData = data.getReservationList();
        myReservationCount = data.getMyReservationCount();
        // Page 1 clears the list and replaces it; later pages append. A null page ends loading
        // without adding rows.
        if (pageNum == 1) {
            allData.clear();
            ReservationAdapter.setNewData(allData);
            if (onePageData == null) {
                ReservationAdapter.loadMoreEnd(false);
                return;
            }
            allData.addAll(onePageData);
            ReservationAdapter.notifyDataSetChanged();
            // serviceCount is 10. For example, 12 rows gives loadMoreEnd(false), exactly 10 gives
            // loadMoreEnd(true), which hides the end footer, and 7 rows gives loadMoreComplete.
            if (allData.size() >= serviceCount) {
                if (allData.size() > 10) {
                    ReservationAdapter.loadMoreEnd(false);
                } else {
                    ReservationAdapter.loadMoreEnd(true);
                }
            } else {
                ReservationAdapter.loadMoreComplete();
            }
        } else {
            if (onePageData == null) {
                ReservationAdapter.loadMoreEnd(false);
                return;
            }
            allData.addAll(onePageData);
            ReservationAdapter.notifyDataSetChanged();

            // After appending, reaching 10 or more rows ends paging and shows the end footer.
            if (allData.size() >= serviceCount) {
                ReservationAdapter.loadMoreEnd(false);
            } else {
                ReservationAdapter.loadMoreComplete();
            }
        }
        // The listener is set again on every success. A tap opens the detail screen with that
        // row's serviceCrmRecordId.
        ReservationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (allData.size() > 0) {
                    Intent intent = new Intent(getActivity(), ReservationDetailActivity.class);
                    intent.putExtra("serviceCrmRecordId", allData.get(i).getServiceCrmRecordId());
                    startActivity(intent);

                }
            }
        });
        //没有数据时显示空页面
        if (allData == null || allData.size() <= 0) {
            // An empty result shows page "9" with its button hidden.
            showErrorView("9");
            errorView.setBtnVisible(false);
        }
    }

    @Override
    public void Fail(MyReservationListEntity data) {
        enjoy_service_rf.finishRefresh(false);
        // A failure replaces the screen with page "2" only when no rows are loaded, so rows from
        // earlier loads stay visible.
        if (allData == null || allData.size() <= 0) {
            showErrorView("2");
        }
    }


    @Override
    public void netFail(String defaultPageCode) {
        enjoy_service_rf.finishRefresh(false);
        //没有数据时显示网络失败页面
        if (allData == null || allData.size() <= 0) {
            // Shows the page code given by the presenter, with its button labelled with the reload
            // string.
            showErrorView(defaultPageCode);
            errorView.setBtnText(getString(R.string.reload));
        }
    }


    /**
     * Called by the parent after login for a page that is visible now.
     */
    public void loginRefreshData() {
        // Clears any rows from a previous user. The adapter is notified at once so it does not
        // bind rows that are gone.
        allData.clear();
        if (ReservationAdapter != null) {
            ReservationAdapter.notifyDataSetChanged();
        }
        if (enjoy_service_rf != null) {
            // autoRefresh leads to onRefresh and then initData, so the new user's first page is
            // requested.
            enjoy_service_rf.autoRefresh();
        }
    }

    //已登录、未在刷新且没有数据时重新刷新
    public void switchRefreshData() {
        // Refreshes only when logged in, the layout exists and is idle, and no rows are loaded;
        // otherwise it does nothing.
        if (Const.commonConstEntity.getREQUEST_LOGIN_OK() && enjoy_service_rf != null && enjoy_service_rf.getState() == RefreshState.None && (allData == null || allData.size() <= 0)) {
            hideErrorView();
            enjoy_service_rf.autoRefresh();
        }
    }

    /**
     * 当点击从其他页面进我的预订关闭刷新
     */
    public void colseRefresh() {
        // The null check matters because the parent may call this before this page's view is
        // created or after it is destroyed.
        if (enjoy_service_rf != null) {
            enjoy_service_rf.finishRefresh();
        }
    }
}

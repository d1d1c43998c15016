/*
 * Shows a refreshable list of the user's reservations of one type, fetched through
 * ReservationPresenter. A pull or automatic refresh calls initData, which requests page 1.
 * Success, Fail and netFail then end the refresh, rebuild allData and set the adapter's load-more
 * state, or show the error view. The first automatic refresh fires either in onCreateView or, for
 * a fragment that is not yet visible, in setUserVisibleHint; isFirstLoad keeps it to one refresh
 * per created view. Tapping a row opens the detail screen for that reservation.
 */
package com.norretia.hot.ui.fragment;

import android.content.Intent;
import android.os.Build;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ReservationAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.model.entity.MyReservationListEntity;
import com.norretia.hot.presenter.ReservationPresenter;
import com.norretia.hot.presenter.view.ReservationFragmentView;
import com.norretia.hot.ui.activity.MoreActivitiesActivity;
import com.norretia.hot.ui.activity.ReservationDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyReservationRyerFragment extends MVPBaseFragment<ReservationFragmentView, ReservationPresenter> implements ReservationFragmentView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private View view;
    Unbinder unbinder;
    @BindView(R.id.rv_pri_service)
    RecyclerView mRecycler;
    @BindView(R.id.enjoy_service_rf)
    SmartRefreshLayout enjoy_service_rf;  //大的刷新视图
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private int pageNum;       //当前页数
    private int pagerSize = 10;     //每页显示的多少条数据
    private int serviceCount;  //总条数
    /**
     * Passed to the adapter in initView and to setNewData in Success; Success clears and refills
     * this list, then notifies the adapter.
     */
    private List<MyReservationListEntity.ReservationListBean> allData = new ArrayList<>();  //每一页所有的数据
    private List<MyReservationListEntity.ReservationListBean> onePageData;  //一页的数据
    private ReservationAdapter ReservationAdapter;
    private EnjoyEnity.PrivateServiceListBean bean;
    private String type;
    /**
     * Set true in onCreateView and used up by the first refresh, whether that refresh starts there
     * or in setUserVisibleHint.
     */
    private boolean isFirstLoad = false;// 是否第一次加载
    private int myReservationCount;


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart and places the base class's error view inside llContent.
        addErrorView(llContent, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_active_ry, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requires an arguments bundle; a missing "type" key gives null, which is passed to the
        // presenter as it is.
        type = getArguments().getString("type");
        initView();
        isFirstLoad = true;
        // setUserVisibleHint may already have run before the views existed, so the first refresh
        // starts here when the fragment is visible; otherwise it waits for setUserVisibleHint.
        if (this.getUserVisibleHint() == true) {
            //进行第一次加载
            enjoy_service_rf.autoRefresh();
            isFirstLoad = false;
        }
        return view;
    }

    @Override
    protected void initData() {
        pageNum = 1;
        // Always restarts from the first page, asking for pagerSize rows.
        mvpPresenter.getReservationData(type, pageNum, pagerSize, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // An exact, case-sensitive match on the device manufacturer; other devices skip hideBar.
        if (Build.MANUFACTURER.equals("HMD Global")){
            hideBar();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.MANUFACTURER.equals("HMD Global")){
            hideBar();
        }
    }

    protected void initView() {
        ReservationAdapter = new ReservationAdapter(R.layout.item_fragment_reservation, allData, getActivity());   //构建适配器

        mRecycler.setHasFixedSize(true);             //优化的方式，让RecyclerView知道Adapter的Item改变不会去更改显示的大小
        mRecycler.setAdapter(ReservationAdapter);           //填充RecyclerView

        // Each pull-to-refresh, and each autoRefresh call, reaches initData through this listener.
        enjoy_service_rf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();          //刷新进行网络请求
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
        // Clearing the flag stops setUserVisibleHint from calling autoRefresh on the refresh field
        // after unbind has set it to null.
        isFirstLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // Only the first visible hint after onCreateView starts a refresh. Before onCreateView the
        // flag is still false, so this skips the layout that is not yet bound.
        if (this.isFirstLoad == true && isVisibleToUser == true) {
            enjoy_service_rf.autoRefresh();
            //进行第一次加载
            this.isFirstLoad = false;
        }

        if (isVisibleToUser == true) {
            // The hint can arrive before the view is bound or after it is unbound, when this field
            // is null.
            if (enjoy_service_rf != null) {
                enjoy_service_rf.finishRefresh();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Only logs; no next page is requested here.
        KLog.i("onLoadMoreRequested");
    }

    @Override
    public void onReload() {
        // Repeats the request for the current pageNum without resetting it to 1.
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
        // initData is the only place pageNum changes, so replies after any refresh take this
        // branch. The else branch is reached only while pageNum still holds its initial 0, for
        // example after an onReload before any refresh.
        if (pageNum == 1) {
            //下拉刷新的时候让它自动刷新成功即可
            allData.clear();
            // The emptied list goes to the adapter before the null check, so a null page leaves
            // the rows empty instead of keeping the previous ones.
            ReservationAdapter.setNewData(allData);
            // A null page ends load-more with loadMoreEnd(false), which keeps the end footer
            // visible. It then returns before the item-click registration and the empty check
            // below.
            if (onePageData == null) {
                //预防第一次加载数据的时候服务器就崩了
                ReservationAdapter.loadMoreEnd(false);
                return;
            }
            allData.addAll(onePageData);
            ReservationAdapter.notifyDataSetChanged();
            if (allData.size() >= serviceCount) {
                //内容全部加载完毕
                ReservationAdapter.loadMoreEnd(false);
            } else {
                //本次内容加载完毕
                ReservationAdapter.loadMoreComplete();
            }
        } else {
            if (onePageData == null) {
                //预防第2次开始加载数据的时候服务器就崩了
                ReservationAdapter.loadMoreEnd(false);
                return;
            }
            //之后的只需要更新数据即可
            allData.addAll(onePageData);
            ReservationAdapter.notifyDataSetChanged();
            if (allData.size() >= serviceCount) {
                //内容全部加载完毕
                ReservationAdapter.loadMoreEnd(false);
            } else {
                //本次内容加载完毕
                ReservationAdapter.loadMoreComplete();
            }
        }
        // Registered again on every non-null reply; each new listener replaces the previous one.
        ReservationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (allData.size() > 0) {
                    Intent intent = new Intent(getActivity(), ReservationDetailActivity.class);
                    intent.putExtra("serviceCrmRecordId",allData.get(position).getServiceCrmRecordId());
                    startActivity(intent);
                }
            }
        });
        // Runs after every non-null page; if allData is still empty, the error view is shown in
        // place of the list.
        if (allData == null || allData.size() <= 0) {
            showErrorView("9");
        }
    }


    @Override
    public void Fail(MyReservationListEntity data) {

        enjoy_service_rf.finishRefresh(false);
        // The error view appears only when no rows are loaded; if rows are already listed, a
        // failed refresh just stops the spinner and keeps them.
        if (allData == null || allData.size() <= 0) {
            showErrorView("2");
        }
    }

    @Override
    public void netFail(String defaultPageCode) {
        enjoy_service_rf.finishRefresh(false);
        if (allData == null || allData.size() <= 0) {
            showErrorView(defaultPageCode);
            errorView.setBtnText(getString(R.string.reload));
        }
    }

}

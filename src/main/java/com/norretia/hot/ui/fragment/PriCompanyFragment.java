/*
 * Shows one paged, pull-to-refresh list of services for the type taken from its arguments. The
 * first load is lazy: it starts either in onCreateView, if the page is already visible, or later
 * when setUserVisibleHint(true) arrives, and isFirstLoad makes it run only once per view. A
 * refresh resets pageNum to 1, and a load-more request moves it forward. The presenter callbacks
 * either replace or extend allData, the list the adapter displays, and set the adapter's load-more
 * state. When the list ends up empty, the callbacks show an error view with a reload button.
 */
package com.norretia.hot.ui.fragment;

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
import com.norretia.hot.adapter.EnjoyAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.presenter.EnjoyPresent;
import com.norretia.hot.presenter.view.EnjoyFragmentView;
import com.norretia.hot.ui.activity.WebViewActivity;
import com.norretia.hot.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class PriCompanyFragment extends MVPBaseFragment<EnjoyFragmentView, EnjoyPresent> implements EnjoyFragmentView, BaseQuickAdapter.RequestLoadMoreListener {
    private View view;
    @BindView(R.id.rv_pri_service)
    RecyclerView mRecycler;
    @BindView(R.id.enjoy_service_rf)
    SmartRefreshLayout enjoy_service_rf;
    @BindView(R.id.ll_fragmentpri)
    LinearLayout ll_fragmentpri;
    Unbinder unbinder;
    private EnjoyAdapter enjoyAdapter;
    /**
     * Holds the items from the latest response only.
     */
    private List<EnjoyEnity.PrivateServiceListBean> onePageData;
    /**
     * One-based page index sent with each request.
     */
    private int pageNum;
    private int pagerSize = 10;
    /**
     * Total item count reported by the latest response; once allData reaches it, paging stops.
     */
    private int serviceCount;
    /**
     * The same list instance is given to the adapter, so it is changed in place and then followed
     * by notifyDataSetChanged.
     */
    private List<EnjoyEnity.PrivateServiceListBean> allData = new ArrayList<>();
    private int type;
    private String TAG = "PriCompanyFragment";
    private EnjoyEnity.PrivateServiceListBean bean;
    /**
     * True only between view creation and the first automatic refresh, which guarantees the
     * refresh layout is bound whenever it triggers a load.
     */
    private boolean isFirstLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pri, container, false);
        unbinder = ButterKnife.bind(this, view);
        autoJumpLogin=false;
        // Arguments must be set by the creator; if the "type" key is missing, getInt yields 0.
        type = getArguments().getInt("type");
        initView();
        isFirstLoad = true;
        // 当前可见时立即加载数据
        if (getUserVisibleHint()) {
            KLog.e(TAG, "创建碎片时加载数据");
            enjoy_service_rf.autoRefresh();
            isFirstLoad=false;
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        addErrorView(ll_fragmentpri,  0);
    }

    @Override
    protected void initData() {
        pageNum = 1;
        mvpPresenter.getEnjoyData(type, pageNum, pagerSize, false);
    }

    protected void initView() {
        enjoyAdapter = new EnjoyAdapter(R.layout.item_fragment_pri, allData);
        enjoyAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(enjoyAdapter);
        enjoyAdapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        enjoyAdapter.setOnLoadMoreListener(this, mRecycler);
        enjoy_service_rf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                KLog.e(TAG, "这个是刷新的操作");
                initData();
            }
        });
    }


    @Override
    protected EnjoyPresent createPresenter() {
        return new EnjoyPresent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        isFirstLoad = false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires the one pending first load when the page becomes visible after its view was
        // created.
        if ((isFirstLoad && isVisibleToUser)) {
            KLog.e(TAG, "碎片可见的情况下加载数据");
            enjoy_service_rf.autoRefresh();
            isFirstLoad = false;
        }
        // The null check covers hints that arrive before binding or after unbind has cleared the
        // field.
        if (isVisibleToUser && enjoy_service_rf != null) {
            enjoy_service_rf.finishRefresh();
        }
    }

    @Override
    public void getEnjoySuccess(EnjoyEnity enjoyEnity) {
        enjoy_service_rf.finishRefresh(true);
        onePageData = enjoyEnity.getPrivateServiceList();
        serviceCount = enjoyEnity.getServiceCount();
        if (pageNum == 1) {//第一页加载
            // On page 1 the list is emptied and rebound, so a refresh replaces rather than
            // appends.
            allData.clear();
            enjoyAdapter.setNewData(allData);
            if (onePageData == null) {
                enjoyAdapter.loadMoreEnd(false);
                return;
            }
            allData.addAll(onePageData);
            enjoyAdapter.notifyDataSetChanged();
            if (allData.size() >= serviceCount) {//数据全部加载完毕
                enjoyAdapter.loadMoreEnd(false);
            } else {
                //成功获取更多数据
                enjoyAdapter.loadMoreComplete();
            }
        } else {//其他页加载
            if (onePageData == null) {
                enjoyAdapter.loadMoreEnd(false);
                return;
            }
            allData.addAll(onePageData);
            enjoyAdapter.notifyDataSetChanged();
            if (allData.size() >= serviceCount) {//数据全部加载完毕
                enjoyAdapter.loadMoreEnd(false);
            } else {
                //成功获取更多数据
                enjoyAdapter.loadMoreComplete();
            }
        }
        // Reassigned on each non-null response and reads allData at the clicked position. Service
        // type "3" is copied into an ActListBean, types "1" and "2" open with "2" and the original
        // bean, and any other type does nothing. The local type shadows the field.
        enjoyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (allData.size() > 0) {
                    bean = (EnjoyEnity.PrivateServiceListBean) allData.get(position);
                    String type = bean.getServiceType();
                    String skipUrl = bean.getSkipUrl();
                    String serviceId = bean.getPrivateServiceId();
                    if (type.equals("3")) {
                        ActivityEntity.ActListBean actListBean = new ActivityEntity.ActListBean();
                        actListBean.setPrivateServiceId(serviceId);
                        actListBean.setServiceCode(bean.getServiceCode());
                        actListBean.setServiceName(bean.getServiceName());
                        actListBean.setServiceType(type);
                        WebViewActivity.startWebView(getActivity(), "", skipUrl, type, actListBean);
                    } else if (type.equals("2") || type.equals("1")) {
                        WebViewActivity.startWebView(getActivity(), "", skipUrl, "2", bean);
                    }
                }
            }
        });
        // A successful but empty result shows error code "9"; a server failure uses "2", and a
        // network failure uses the code it is given.
        if (allData == null || allData.size() <= 0) {
            showErrorView("9");
            errorView.setBtnText(getString(R.string.reload));
        }
    }

    @Override
    public void getEnjoyeFail(EnjoyEnity enjoyEnity) {
        enjoy_service_rf.finishRefresh(false);
        loadMoreFail();
        if (allData == null || allData.size() <= 0) {
            showErrorView("2");
            errorView.setBtnText(getString(R.string.reload));
        }
    }

    @Override
    public void getEnjoyNetFail(String defaultPageCode) {
        enjoy_service_rf.finishRefresh(false);
        loadMoreFail();
        if (allData == null || allData.size() <= 0) {
            showErrorView(defaultPageCode);
            errorView.setBtnText(getString(R.string.reload));
        }
    }

    /**
     * Undoes the increment from onLoadMoreRequested. For example, a failed page 3 sets pageNum
     * back to 2, so the next load-more asks for 3 again. A failed page-1 refresh leaves pageNum
     * unchanged.
     */
    private void loadMoreFail() {
        if (pageNum > 1) {
            pageNum--;
            enjoyAdapter.loadMoreFail();
        }
    }

    @Override
    public void netFailOnError() {
        enjoy_service_rf.finishRefresh();
    }

    @Override
    public void onReload() {
        initData();
    }

    @Override
    public void onGoBack() {
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum is incremented before the request and is restored if the request fails.
        pageNum++;
        mvpPresenter.getEnjoyData(type, pageNum, pagerSize, false);
    }
}

/*
 * Shows keyword search results in one list whose kind is fixed by the "type" argument: "2" builds
 * a service list on SearchSevAdapter, and "3" builds a reference list on SearchRefAdapter that can
 * also share items. A first page can arrive ready-made in the arguments and is shown by
 * setFromData. Later pages and pull-to-refresh go through the presenter's getSearchResultData,
 * whose success and failure callbacks merge each page into allDataService or allDataRef and move
 * the adapter's load-more state. pageNum is the shared page cursor: initDatas resets it to 1,
 * onLoadMoreRequested raises it and loadMoreFail lowers it again. Sharing goes through
 * ItemSearchRefFragmentPermissionsDispatcher before sharePermissionHave builds the link.
 */
package com.norretia.hot.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.norretia.hot.R;
import com.norretia.hot.adapter.SearchRefAdapter;
import com.norretia.hot.adapter.SearchSevAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.presenter.SearchResultPresenter;
import com.norretia.hot.presenter.view.SearchResultView;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.ShareUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomLoadMoreView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Serves as its own presenter view and as the load-more listener for whichever adapter initView
 * creates; the RuntimePermissions annotation pairs it with
 * ItemSearchRefFragmentPermissionsDispatcher for the storage check made before sharing.
 */
@RuntimePermissions
public class ItemSearchRefFragment extends MVPBaseFragment<SearchResultView, SearchResultPresenter> implements SearchResultView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_pri_service)
    RecyclerView mRecycler;
    @BindView(R.id.enjoy_service_rf)
    SmartRefreshLayout enjoy_service_rf;
    /**
     * Page size sent with every request and the threshold for deciding whether more pages exist;
     * setFromData compares against the same number written as 10.
     */
    private int pagerSize = 10;
    private SearchSevAdapter serviceAdapter;
    private View view;
    private String type = "";
    private String keyWord = "";
    private Unbinder unbinder;
    private SearchRefAdapter referenceAdapter;
    /**
     * The onePage lists hold only the latest fetched page, while the allData lists hold every row
     * shown and are the lists handed to the adapters, so changing them and notifying redraws the
     * rows.
     */
    private List<SearchResultEntity.ServiceListBean> onePageService;
    private List<SearchResultEntity.ServiceListBean> allDataService;
    private List<SearchResultEntity.ReferenceListBean> allDataRef;
    private List<SearchResultEntity.ReferenceListBean> onePagDataRef;
    /**
     * Preloaded first-page lists from the arguments; on a non-success code they become the
     * adapter's data.
     */
    private List<SearchResultEntity.ReferenceListBean> fromRefData;
    private List<SearchResultEntity.ServiceListBean> fromServData;
    private String style;
    private SearchResultEntity.ServiceListBean bean;
    /**
     * Cleared once the fragment has been visible, and set back to true when its view is destroyed.
     */
    private boolean isFirst = true;
    /**
     * One-based page number of the last request.
     */
    private int pageNum;
    private ShareDataEntity shareModel;
    private SearchResultEntity.ReferenceListBean referenceListBean;
    private SearchResultEntity entity;
    /**
     * Read only in onCreateView; the value 1 means the arguments carry an "entity" to show at
     * once.
     */
    private int tag;
    @BindView(R.id.ll_fragmentpri)
    LinearLayout ll_fragmentpri;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pri, container, false);
        unbinder = ButterKnife.bind(this, view);
        autoJumpLogin = false;
        // The arguments are required: keyWord, type and style are read without checks, and style
        // is compared with equals, so a missing style throws.
        keyWord = getArguments().getString("keyWord");
        type = getArguments().getString("type");
        style = getArguments().getString("style");
        // Must run before setFromData, because it creates the lists and the adapter that
        // setFromData fills.
        initView();
        // Voice search passes its result under "result"; SearchResultFragment passes "entity" only
        // with tag 1. Any other case starts empty until a refresh or reload.
        if (style.equals("VoiceSearchActivity")) {
            entity = (SearchResultEntity) getArguments().getSerializable("result");
            setFromData(entity, keyWord);
        } else if (style.equals("SearchResultFragment")){
            tag = getArguments().getInt("tag");
            if (tag==1) {
                entity = (SearchResultEntity) getArguments().getSerializable("entity");
                setFromData(entity, keyWord);
            }
        }
        // The hint can be set before the view exists, so the visible case is handled here as well
        // as in setUserVisibleHint.
        if (getUserVisibleHint()) {
            isFirst = false;
        }
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // On devices from one particular manufacturer the bar is hidden each time the fragment
        // stops.
        if (Build.MANUFACTURER.equals("HMD Global")) {
            hideBar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        addErrorView(ll_fragmentpri,0);
    }

    /**
     * Starts over at page 1; getSearchResultSuccess sees pageNum 1 and clears the old rows instead
     * of appending.
     */
    protected void initDatas() {
        pageNum = 1;
        mvpPresenter.getSearchResultData(keyWord, type, pageNum, pagerSize);
    }

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected SearchResultPresenter createPresenter() {
        return new SearchResultPresenter();
    }

    protected void initView() {
        // Only types "2" and "3" get an adapter; any other type leaves the recycler without one,
        // though the refresh listener below is still attached.
        switch (type) {
            case "2"://服务
                // Lists are created only when null, so they outlive a recreated view.
                if (allDataService == null) {
                    allDataService = new ArrayList<>();
                }
                if (onePageService == null) {
                    onePageService = new ArrayList<>();
                }
                if (fromServData == null) {
                    fromServData = new ArrayList<>();
                }
                serviceAdapter = new SearchSevAdapter(R.layout.item_prienjoy, allDataService, getActivity());
                serviceAdapter.setLoadMoreView(new CustomLoadMoreView().setBackgroud(R.color.white_f5));
                mRecycler.setHasFixedSize(true);
                mRecycler.setAdapter(serviceAdapter);
                serviceAdapter.setEnableLoadMore(true);
                serviceAdapter.setOnLoadMoreListener(this, mRecycler);

                serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes allDataService, the adapter's own list; the size check
                        // ignores clicks on an empty list. Service types 1 to 5 and 7 all open the
                        // same web page and record a statistic with "1" and the service id; any
                        // other type does nothing.
                        if (allDataService.size() > 0) {
                            bean = allDataService.get(position);
                            String type = bean.getServiceType();
                            String skipUrl = bean.getSkipUrl();//安卓跳转链接
                            String serviceId = bean.getPrivateServiceId();//服务id
                            if (type.equals("3") || type.equals("2") || type.equals("1")) {
                                WebViewActServiceActivity.openActivity(getActivity(), "", skipUrl, serviceId, bean.getServiceType(), bean.getServiceCode(),bean.getServiceName());
                                CommonRequestUtil.statistic(mvpPresenter, "1", "", bean.getPrivateServiceId());
                            } else if (type.equals("4")) {
                                WebViewActServiceActivity.openActivity(getActivity(), "", skipUrl, serviceId, bean.getServiceType(), bean.getServiceCode(),bean.getServiceName());
                                CommonRequestUtil.statistic(mvpPresenter, "1", "", bean.getPrivateServiceId());
                            } else if (type.equals("5") || type.equals("7")) {
                                WebViewActServiceActivity.openActivity(getActivity(), "", skipUrl, serviceId, bean.getServiceType(), bean.getServiceCode(),bean.getServiceName());
                                CommonRequestUtil.statistic(mvpPresenter, "1", "", bean.getPrivateServiceId());
                            }
                        }
                    }
                });

                break;
            case "3"://专业
                if (allDataRef == null) {
                    allDataRef = new ArrayList<>();
                }
                if (onePagDataRef == null) {
                    onePagDataRef = new ArrayList<>();
                }
                if (fromRefData == null) {
                    fromRefData = new ArrayList<>();
                }
                // Starts with null data; rows appear once setNewData hands it allDataRef.
                referenceAdapter = new SearchRefAdapter(null);
                referenceAdapter.setLoadMoreView(new CustomLoadMoreView().setBackgroud(R.color.white_f5));
                referenceAdapter.setEnableLoadMore(true);
                mRecycler.setHasFixedSize(true);
                mRecycler.setAdapter(referenceAdapter);
                referenceAdapter.setEnableLoadMore(true);
                referenceAdapter.setOnLoadMoreListener(this, mRecycler);

                referenceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mActivity != null) {
                            // For detail type "1" the reference id is added as a refId query
                            // parameter, e.g. id 42 turns ".../detail" into ".../detail?refId=42",
                            // then the page opens with service type "4" and a statistic is
                            // recorded with "0" and the reference id.
                            referenceListBean = allDataRef.get(position);
                            //添加参数
                            if("1".equals(referenceListBean.getRefDetailType()) && !referenceListBean.getDetailUrl().contains("?refId=")){
                                // This changes the stored bean, so refId is appended once.
                                referenceListBean.setDetailUrl(String.format("%s?refId=%s", referenceListBean.getDetailUrl(), referenceListBean.getId()));
                            }
                            WebViewActServiceActivity.openActivity(mActivity, referenceListBean.getTitle(), referenceListBean.getDetailUrl(), referenceListBean.getId(), "4", "", "");
                            CommonRequestUtil.statistic(mvpPresenter, "0", referenceListBean.getId(), "");
                        }
                    }
                });

                //分享按钮点击事件
                referenceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    // The share button only asks the presenter to prepare share data; the
                    // presenter answers through showShareDialog.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        ((SearchResultPresenter) mvpPresenter).planToShare(allDataRef.get(position));
                    }
                });
                break;
            default:
                break;
        }
        // For every type a pull-to-refresh reloads page 1.
        enjoy_service_rf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initDatas();
            }
        });
    }

    /**
     * Shows a result delivered in the arguments instead of fetched. Only errorMsg "1001" counts as
     * success; a non-empty list then replaces allData, and load more stays open only if it holds
     * at least 10 items, e.g. 7 items end loading at once while 10 leave page 2 available. A
     * success with an empty or null list shows error view "6".
     */
    public void setFromData(SearchResultEntity entity, String et_search) {
        this.keyWord = et_search;
        hideErrorView();
        pageNum = 1;
        String tag = entity.getErrorMsg();//1001 查询成功
        switch (type) {
            case "2"://服务
                if (tag.equals("1001")) {//1001 查询成功
                    fromServData = entity.getServiceList();
                    if (fromServData != null && fromServData.size() > 0) {
                        if (allDataService != null) {
                            if (allDataService.size() > 0) {
                                allDataService.clear();
                            }
                            allDataService.addAll(fromServData);
                            serviceAdapter.setNewData(allDataService);
                            serviceAdapter.notifyDataSetChanged();
                            if (allDataService.size() < 10) {
                                serviceAdapter.loadMoreEnd(true);
                            } else {
                                serviceAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        showErrorView("6");
                    }

                } else {
                    // On any other code the adapter is switched to fromServData, emptied first
                    // when it has items, so earlier rows vanish; a later successful fetch points
                    // the adapter back at allDataService.
                    if (fromServData != null && fromServData.size() > 0) {
                        fromServData.clear();
                    }
                    serviceAdapter.setNewData(fromServData);
                    serviceAdapter.notifyDataSetChanged();
                    hideErrorView();
                }
                break;
            case "3":
                if (tag.equals("1001")) {
                    fromRefData = entity.getReferenceList();
                    if (fromRefData != null && fromRefData.size() > 0) {
                        if (allDataRef != null) {
                            if (allDataRef.size() > 0) {
                                allDataRef.clear();
                            }
                            allDataRef.addAll(fromRefData);
                            referenceAdapter.setNewData(allDataRef);
                            referenceAdapter.notifyDataSetChanged();
                            if (allDataRef.size() < 10) {
                                referenceAdapter.loadMoreEnd(true);
                            } else {
                                referenceAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        showErrorView("6");
                    }

                } else {
                    // Same as the service branch: the adapter is switched to the emptied
                    // fromRefData until a later fetch restores allDataRef.
                    if (fromRefData != null && fromRefData.size() > 0) {
                        fromRefData.clear();
                    }
                    referenceAdapter.setNewData(fromRefData);
                    referenceAdapter.notifyDataSetChanged();
                    hideErrorView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why later callbacks check enjoy_service_rf for null.
        unbinder.unbind();
        isFirst = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is swiped away, any running refresh animation is stopped; the null check
        // covers calls before binding or after unbind.
        if (!isVisibleToUser) {
            if (enjoy_service_rf != null) {
                enjoy_service_rf.finishRefresh();
            }
        } else {
            if (isFirst) {
                isFirst = false;
            }
        }
    }

    @Override
    public void getSearchResultSuccess(SearchResultEntity entity) {
        enjoy_service_rf.finishRefresh(true);
        switch (type) {
            case "2"://服务
                onePageService = entity.getServiceList();
                if (onePageService != null && onePageService.size() > 0) {
                    if (pageNum == 1) {
                        allDataService.clear();
                    }
                    allDataService.addAll(onePageService);
                    serviceAdapter.setNewData(allDataService);
                    serviceAdapter.notifyDataSetChanged();
                    if (onePageService.size() >= pagerSize) {
                        serviceAdapter.loadMoreComplete();
                    } else {
                        if (allDataService.size() > pagerSize) {
                            serviceAdapter.loadMoreEnd(false);
                        } else {
                            serviceAdapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    if (allDataService.size() > pagerSize) {
                        serviceAdapter.loadMoreEnd(false);
                    } else {
                        serviceAdapter.loadMoreEnd(true);
                    }
                }
                break;
            case "3"://专业
                onePagDataRef = entity.getReferenceList();
                if (onePagDataRef != null && onePagDataRef.size() > 0) {
                    if (pageNum == 1) {
                        allDataRef.clear();
                    }
                    allDataRef.addAll(onePagDataRef);
                    referenceAdapter.setNewData(allDataRef);
                    referenceAdapter.notifyDataSetChanged();
                    if (onePagDataRef.size() >= pagerSize) {
                        referenceAdapter.loadMoreComplete();
                    } else {
                        if (allDataRef.size() > pagerSize) {
                            referenceAdapter.loadMoreEnd(false);
                        } else {
                            referenceAdapter.loadMoreEnd(true);
                        }
                    }
                } else {
                    if (allDataRef.size() > pagerSize) {
                        referenceAdapter.loadMoreEnd(false);
                    } else {
                        referenceAdapter.loadMoreEnd(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getSearchResultFail(SearchResultEntity entity) {
        // Marks the refresh as failed; loadMoreFail then handles a failed later page.
        enjoy_service_rf.finishRefresh(false);
        loadMoreFail();
    }

    /**
     * A failed first page leaves pageNum and the adapters alone; only later pages are stepped
     * back. Both adapters are checked because only the one for the current type exists.
     */
    private void loadMoreFail() {
        if (pageNum > 1) {
            pageNum--;
            if (serviceAdapter != null) {
                serviceAdapter.loadMoreFail();
            }
            if (referenceAdapter != null) {
                referenceAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void getSearchResultNetFail(String msg) {
        enjoy_service_rf.finishRefresh(false);
        loadMoreFail();
    }

    @Override
    public void netFailOnError() {
        enjoy_service_rf.finishRefresh();
    }

    @Override
    public void showShareDialog(ShareDataEntity data) {
        shareModel = data;
        ItemSearchRefFragmentPermissionsDispatcher.sharePermissionHaveWithPermissionCheck(this);
    }

    @Override
    public void onReload() {
        initDatas();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request and decremented again if it fails, so the next try
        // asks for the same page.
        pageNum++;
        mvpPresenter.getSearchResultData(keyWord, type, pageNum, pagerSize);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    void sharePermissionHave() {
        if (null != shareModel) {
            StringBuffer sb = new StringBuffer(shareModel.getSkipUrl());
            sb.append("&shareType=")
                    .append("3")
                    .append("&fromShare=1").append("&id=").append(shareModel.getId())
                    .append("&code=").append(shareModel.getServiceCode())
                    .append("&type=").append("4")
                    .append("&topic=").append("");
            ShareUtils.share(mActivity, sb.toString(), shareModel.getTitle(), shareModel.getShareContext(), new UMImage(mContext, shareModel.getShareImageUrl()), shareModel.getShareImageUrl(), shareModel.getCollectStatus(), mvpPresenter, shareModel.getId());
        } else {
            ToastUtils.showToastLong(mContext, R.string.sharefail);
        }
    }
}

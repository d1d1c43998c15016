/*
 * Displays a paged, pull-to-refresh list of private services of one numeric type and passes list
 * touches on to its host. A refresh calls initData, which requests page 1 through EnjoyPresent;
 * scrolling to the end calls onLoadMoreRequested, which requests the next page. getEnjoySuccess
 * replaces or extends allData and sets the adapter's load-more footer by comparing it with
 * serviceCount. Both failure handlers step pageNum back so the same page is retried. The host can
 * switch the type with setinitDataType, lock scrolling and refresh with setRecScroEnable, gate
 * item taps with setRecClickEnable, and receive raw touches through CallBack.
 */
package com.norretia.hot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.norretia.hot.adapter.PriEnjoyAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.presenter.EnjoyPresent;
import com.norretia.hot.presenter.view.EnjoyFragmentView;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.CustomLinearLayoutManager;
import com.norretia.hot.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class PriEnjoyFragment extends MVPBaseFragment<EnjoyFragmentView, EnjoyPresent> implements EnjoyFragmentView,
              BaseQuickAdapter.RequestLoadMoreListener, PriEnjoyAdapter.TouchCallBack {

        private View view;
        Unbinder unbinder;
        @BindView(R.id.rv_pri_service)
        RecyclerView mRecycler;
        @BindView(R.id.enjoy_service_rf)
        SmartRefreshLayout enjoy_service_rf;
        @BindView(R.id.ll_fragmentpri)
        LinearLayout ll_fragmentpri;
        private int type;          //请求的数据类型
        /**
         * Set to 1 by initData, raised by onLoadMoreRequested and lowered again by loadMoreFail
         * after a failed later page.
         */
        private int pageNum;       //当前页数
        private int pagerSize = 10;     //每页显示的多少条数据
        /**
         * Total row count from the latest successful reply, compared with allData's size to decide
         * whether more pages remain.
         */
        private int serviceCount;  //总条数
        private List<EnjoyEnity.PrivateServiceListBean> allData = new ArrayList<>();  //每一页所有的数据
        private List<EnjoyEnity.PrivateServiceListBean> onePageData;  //一页的数据
        private PriEnjoyAdapter enjoyAdapter;
        private EnjoyEnity.PrivateServiceListBean bean;
        /**
         * Set by setinitDataType and sent with each request until any reply resets it to false.
         */
        private boolean isClear = false;//是否执行清除数据
        private CustomLoadMoreView customLoadMoreView;
        private RefreshState refreshState;
        private boolean isItemClick = true;//是否允许点击条目

    private CustomLinearLayoutManager manager;


    @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pri, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Requires an arguments bundle; getInt returns 0 when "type" is absent.
        type = getArguments().getInt("type");
        // initView must run before the autoRefresh below, because the refresh listener it installs
        // is what turns that call into the page-1 request.
        initView();
        //自动进行第一次刷新
        enjoy_service_rf.autoRefresh();
        return view;
    }

    public RefreshState getRefreshState(){
        // Reads the refresh layout's current state and also keeps it in refreshState.
        refreshState=enjoy_service_rf.getState();
        return refreshState;
    }
    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }

        @Override
        public void onStart() {
            super.onStart();
            addErrorView(ll_fragmentpri, 0);
        }

        @Override
        protected void initData() {
            pageNum = 1;
            mvpPresenter.getEnjoyData(type, pageNum, pagerSize, isClear);
        }

    /**
     * 切换类型，清空现有数据并重新刷新
     */
        public void setinitDataType(int mytype){
          this.type = mytype;
            // Clearing the list and passing it to setNewData empties the rows at once, before the
            // first page of the new type arrives through the refresh.
            if (allData!=null&&allData.size()>0){
                allData.clear();
            }
            enjoyAdapter.setNewData(allData);
            //标记需要清除数据
            isClear=true;
            // The refresh sends the first request with isClear true; any reply then resets the
            // flag.
            enjoy_service_rf.autoRefresh();
        }

        protected void initView() {
            enjoyAdapter = new PriEnjoyAdapter(R.layout.item_prienjoy, allData, getActivity());   //构建适配器
            customLoadMoreView = new CustomLoadMoreView();//上拉样式
            manager = new CustomLinearLayoutManager(getActivity());


            enjoyAdapter.setLoadMoreView(customLoadMoreView.setBackgroud(R.color.white_f5));
            enjoyAdapter.setTouchCallBack(this); //接收触摸回调
            mRecycler.setHasFixedSize(true);             //优化的方式，让RecyclerView知道Adapter的Item改变不会去更改显示的大小
            mRecycler.setLayoutManager(manager);
            mRecycler.setAdapter(enjoyAdapter);           //填充RecyclerView

            enjoyAdapter.setEnableLoadMore(true);
            // Load-more requests from the adapter come back to onLoadMoreRequested on this
            // fragment.
            enjoyAdapter.setOnLoadMoreListener(this, mRecycler);
            //整个fragment
            ll_fragmentpri.setOnClickListener(new View.OnClickListener() {
                // The empty handler still makes ll_fragmentpri clickable, so it takes taps that
                // land outside the list rows.
                @Override
                public void onClick(View view) {

                }
            });

            enjoy_service_rf.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Hides any error view before each page-1 request.
                    hideErrorView();
                    initData();          //刷新进行网络请求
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
        }

    @Override
    public void getEnjoySuccess(EnjoyEnity enjoyEnity) {

            enjoy_service_rf.finishRefresh(true);
            onePageData = enjoyEnity.getPrivateServiceList();
            serviceCount = enjoyEnity.getServiceCount();
            // Reset before the branches, so the next request goes out without the clear flag even
            // when this reply was the first page after a type switch.
            isClear=false;//执行完毕，不需请求网络的时候，置反为false
            if (pageNum == 1) {
                //下拉刷新的时候让它自动刷新成功即可
                allData.clear();
                enjoyAdapter.setNewData(allData);
                KLog.e("适配器中的数据条目"+enjoyAdapter.getItemCount());
                // allData was just cleared, so this branch always calls loadMoreEnd(true) and
                // hides the footer.
                if (onePageData == null) {
                    //预防第一次加载数据的时候服务器就崩了
                    if (allData.size() > 10) {
                        //内容全部加载完毕
                        enjoyAdapter.loadMoreEnd(false);
                    }else{
                        //数据较少，隐藏加载更多布局
                        enjoyAdapter.loadMoreEnd(true);
                    }
                    return;
                }
                allData.addAll(onePageData);
                enjoyAdapter.setNewData(allData);
                // Example with serviceCount 25 and pages of 10: page 1 leaves 10 rows, below 25,
                // so loadMoreComplete keeps load-more active; page 3 brings the total to 25, so
                // loadMoreEnd(false) shows the end footer. With serviceCount 6, page 1 gives 6
                // rows, which meets the count but is not over 10, so loadMoreEnd(true) hides the
                // footer.
                if (allData.size() >= serviceCount) {
                    if (allData.size() > 10) {
                        //内容全部加载完毕
                        enjoyAdapter.loadMoreEnd(false);
                    }else{
                        //数据较少，隐藏加载更多布局
                        enjoyAdapter.loadMoreEnd(true);
                    }
                } else {
                    //本次内容加载完毕
                    enjoyAdapter.loadMoreComplete();
                }
            } else {
                if (onePageData == null) {

                    //预防第2次开始加载数据的时候服务器就崩了
                    if (allData.size() > 10) {
                        //内容全部加载完毕
                        enjoyAdapter.loadMoreEnd(false);
                    }else{
                        //数据较少，隐藏加载更多布局
                        enjoyAdapter.loadMoreEnd(true);
                    }
                    return;
                }
                //之后的只需要更新数据即可
                allData.addAll(onePageData);
                enjoyAdapter.notifyDataSetChanged();
                if (allData.size() >= serviceCount) {
                    if (allData.size() > 10) {
                        //内容全部加载完毕
                        enjoyAdapter.loadMoreEnd(false);
                    }else{
                        //数据较少，隐藏加载更多布局
                        enjoyAdapter.loadMoreEnd(true);
                    }
                } else {
                    //本次内容加载完毕
                    enjoyAdapter.loadMoreComplete();
                }
            }
            // Registered again after every non-null reply, replacing the previous listener.
            enjoyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (allData.size() > 0) {
                        bean = allData.get(position);
                        // This local String shadows the int field type. Only service types "1" to
                        // "5" and "7" open the web page; a tap on any other type does nothing.
                        String type = bean.getServiceType();   //确认item类型
                        String skipUrl = bean.getSkipUrl();
                        String serviceId = bean.getPrivateServiceId();
                       // After setRecClickEnable(false), taps still reach this listener but open
                       // nothing.
                       if (isItemClick) {
                                if (type.equals("3") || type.equals("2") || type.equals("1") || type.equals("4") || type.equals("5") || type.equals("7")) {   //打开H5页面
                                    WebViewActServiceActivity.openActivity(PriEnjoyFragment.this.getActivity(), "", skipUrl, serviceId, bean.getServiceType(), bean.getServiceCode(), bean.getServiceName());
                                }
                        }
                    }
                }
            });

            if (allData == null || allData.size() <= 0) {
                showErrorView("9");
            }
        }

    @Override
    public void getEnjoyeFail(EnjoyEnity enjoyEnity) {

            enjoy_service_rf.finishRefresh(false);
            isClear=false;//执行完毕，不需请求网络的时候，置反为false
            // pageNum rolls back only for load-more failures; a failed page-1 refresh leaves it at
            // 1.
            loadMoreFail();
            if (allData == null || allData.size() <= 0) {
                showErrorView("2");
            }
        }

    @Override
    public void getEnjoyNetFail(String defaultPageCode) {
            enjoy_service_rf.finishRefresh(false);
            isClear=false;
            loadMoreFail();
            if (allData == null || allData.size() <= 0) {
                showErrorView(defaultPageCode);
            }
        }

    private void loadMoreFail() {
        // Example: a failed request for page 3 sets pageNum back to 2, so the next
        // onLoadMoreRequested asks for page 3 again, while the adapter's loadMoreFail marks the
        // footer as failed.
        if (pageNum > 1) {
            pageNum--;
            enjoyAdapter.loadMoreFail();
        }
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void netFailOnError() {

            enjoy_service_rf.finishRefresh();
        }

        @Override
        public void onReload() {
            // Reloading goes through the refresh listener, so it restarts from page 1 and hides
            // the error view.
            enjoy_service_rf.autoRefresh();
        }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        pageNum++;
        // A failed page is undone by the failure handlers, which lower pageNum again so the next
        // load-more retries that page.
        mvpPresenter.getEnjoyData(type, pageNum, pagerSize, isClear);
    }

    /**
     * 设置列表能否滚动，同时控制能否下拉刷新
     */
    public void setRecScroEnable(boolean isEnable){
        // After its scroll flag changes, the manager is set on the RecyclerView again.
        manager.setScrollEnabled(isEnable);
        mRecycler.setLayoutManager(manager);
        enjoy_service_rf.setEnableRefresh(isEnable);
        // Clickability is turned off whether the list is being locked or unlocked;
        // setRecClickEnable sets it separately.
        mRecycler.setClickable(false); //禁止点击
    }
    public void setRecClickEnable(boolean isEnable){
        mRecycler.setClickable(isEnable);
        isItemClick=isEnable;
    }

    /**
     * adapter，touch事件回调
     */
    @Override
    public void touchBack(MotionEvent mEvent) {
            // callBack must be set through setCallBack before the adapter reports any touch.
            callBack.RecycleScrollBack(mEvent);
    }

    /**
     * 活动界面的回调函数
     */
    public interface CallBack{
            /**
             * Receives every MotionEvent that touchBack passes on.
             */
            void RecycleScrollBack(MotionEvent ev);
    }
    private CallBack callBack;
}

/*
 * Shows the user's interest list page by page, PAGE_SIZE rows at a time, with pull-to-refresh and
 * load-more, both of which ask the presenter for data. The presenter answers through
 * IntestedSuccess, IntestedFail or IntestedNetError. allList is the adapter's own backing list, so
 * the code changes it in place and then notifies the adapter. Edit mode adds selection: the
 * adapter reports the selected count through getIndex. Deletes come from one row's swipe button or
 * from the bottom bar, both go through the presenter, and a successful delete reloads the list
 * from the first page.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norretia.hot.R;
import com.norretia.hot.adapter.InterestedAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.model.entity.InterestedDeleteEntity;
import com.norretia.hot.model.entity.InterestedEntity;
import com.norretia.hot.presenter.InterestedPresenter;
import com.norretia.hot.presenter.view.InterestedView;
import com.norretia.hot.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兴趣：分页列表（100000050），下拉刷新，左滑删除或编辑多选删除（100000051），点击进入详情；
 * 列表为空时"去看看"返回 RESULT_OK，我的页面据此切到预约标签
 */
public class InterestedActivity extends MVPBaseActivity<InterestedView, InterestedPresenter> implements InterestedView,
        BaseQuickAdapter.RequestLoadMoreListener, InterestedAdapter.BtnDelete {

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.app_back)
    ImageView appBack;
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_right)
    TextView appRight;
    @BindView(R.id.fl_errorview)
    FrameLayout flErrorview;
    @BindView(R.id.srl_more)
    SmartRefreshLayout srlMore;
    @BindView(R.id.rv_interested)
    RecyclerView rvInterested;
    @BindView(R.id.ll_interested_bottom)
    LinearLayout llInterestedBottom;
    @BindView(R.id.ll_btn_delete)
    LinearLayout llBtnDelete;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;

    private InterestedAdapter adapter;
    /**
     * The adapter was built with this list, so it is only cleared and appended to and never
     * replaced; a new list object would leave the adapter showing the old rows.
     */
    private List<InterestedEntity.ActListBean> allList = new ArrayList<>();
    //0 浏览，1 编辑
    private int mEditMode = 0;
    //编辑模式下选中的数量
    private int index = 0;
    /**
     * Offset of the page now being requested. IntestedSuccess reads it: 0 means a refresh, and any
     * other value means an append.
     */
    private int startIndex = 0;
    /**
     * Total count reported by the server, compared with allList.size() to decide whether more
     * pages exist.
     */
    private int allCount = 0;

    @Override
    protected InterestedPresenter createPresenter() {
        return new InterestedPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interested);
        ButterKnife.bind(this);
        appTitle.setText(R.string.my_interest);
        appRight.setText(R.string.edit);
        appRight.setVisibility(View.GONE);
        // The third argument hands the adapter this activity; it calls back through BtnDelete,
        // getIndex and clickLinnear.
        adapter = new InterestedAdapter(R.layout.item_interested, allList, this);
        adapter.setBtnDeleteCall(this);
        adapter.setOnLoadMoreListener(this, rvInterested);
        rvInterested.setAdapter(adapter);
        srlMore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        // The first load also runs through the refresh listener and initData, so the refresh
        // header is shown and later closed by finishRefresh in every callback.
        srlMore.autoRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        addErrorView(flErrorview, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "我的兴趣");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "我的兴趣");
    }

    private void initData() {
        startIndex = 0;
        mvpPresenter.getIntestedData(startIndex, PAGE_SIZE);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next offset is the number of rows already held, e.g. after two full pages
        // allList.size() is 20 and the request starts at 20.
        startIndex = allList.size();
        mvpPresenter.getIntestedData(startIndex, PAGE_SIZE);
    }

    @OnClick({R.id.app_back, R.id.app_right, R.id.ll_btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.app_right:
                updateEditMode();
                break;
            case R.id.ll_btn_delete:
                // Batch delete gathers the ids of every selected row and sends them in one call;
                // nothing is sent when none is selected.
                List<String> ids = new ArrayList<>();
                for (InterestedEntity.ActListBean bean : allList) {
                    if (bean.isSelect()) {
                        ids.add(bean.getPrivateServiceId());
                    }
                }
                if (ids.size() > 0) {
                    mvpPresenter.DeleteItem(ids);
                }
                break;
        }
    }

    /**
     * 切换浏览/编辑：编辑时隐藏返回、关闭刷新，显示底部删除栏；退出时清除选中
     */
    private void updateEditMode() {
        // Entering or leaving edit mode always starts with no selection: every row's flag is
        // cleared, and getIndex(0) resets the count and disables the delete button.
        mEditMode = mEditMode == 0 ? 1 : 0;
        index = 0;
        for (InterestedEntity.ActListBean bean : allList) {
            bean.setSelect(false);
        }
        getIndex(0);
        appRight.setText(mEditMode == 1 ? R.string.cancel : R.string.edit);
        appBack.setVisibility(mEditMode == 1 ? View.GONE : View.VISIBLE);
        llInterestedBottom.setVisibility(mEditMode == 1 ? View.VISIBLE : View.GONE);
        // Refresh is turned off while editing, because initData would clear allList under the
        // current selection.
        srlMore.setEnableRefresh(mEditMode == 0);
        adapter.setEditMode(mEditMode);
    }

    @Override
    public void IntestedSuccess(InterestedEntity data) {
        srlMore.finishRefresh(true);
        hideErrorView();
        allCount = data.getMyInterestCount();
        // A refresh replaces the rows, so the old ones are dropped before the new page is
        // appended.
        if (startIndex == 0) {
            allList.clear();
        }
        if (data.getActList() != null) {
            allList.addAll(data.getActList());
        }
        adapter.notifyDataSetChanged();
        // All rows are loaded. The argument is true when everything fits in one page, e.g. 8 of 8
        // gives loadMoreEnd(true) and hides the end footer, while 25 of 25 gives
        // loadMoreEnd(false) and shows it.
        if (allList.size() >= allCount) {
            adapter.loadMoreEnd(allList.size() <= PAGE_SIZE);
        } else {
            adapter.loadMoreComplete();
        }
        // The edit button is only offered when there is something to edit; an empty list shows the
        // empty page with its "go look" button instead.
        if (allList.size() > 0) {
            appRight.setVisibility(View.VISIBLE);
        } else {
            appRight.setVisibility(View.GONE);
            showErrorView(R.mipmap.no_data, "", getString(R.string.interested_empty), getString(R.string.interested_go_look));
        }
    }

    @Override
    public void IntestedFail(InterestedEntity data) {
        srlMore.finishRefresh(false);
        adapter.loadMoreFail();
        // With no rows a full-page error is shown; with rows the list stays and only a toast
        // reports the error.
        if (allList.size() == 0) {
            showErrorView("2");
        } else {
            ToastUtils.showToastShot(mContext, data.getErrorMsg());
        }
    }

    @Override
    public void IntestedNetError(String netMsg) {
        srlMore.finishRefresh(false);
        adapter.loadMoreFail();
        // With rows already shown, a network error only resets the refresh and load-more states,
        // with no message.
        if (allList.size() == 0) {
            showErrorView(netMsg);
        }
    }

    @Override
    public void deleteIntestedSuccess(InterestedDeleteEntity data) {
        // Edit mode is left before reloading, so the bottom bar, the back button and the refresh
        // switch are restored before the list comes back from offset 0.
        if (mEditMode == 1) {
            updateEditMode();
        }
        initData();
    }

    @Override
    public void deleteIntestedFail(InterestedDeleteEntity data) {
        ToastUtils.showToastShot(mContext, data.getErrorMsg());
    }

    @Override
    public void deleteIntestedNetError(String netMsg) {
    }

    @Override
    public void netFailOnError() {
        srlMore.finishRefresh(false);
    }

    @Override
    public void getIndex(int index) {
        // The count comes from the adapter. E.g. 3 selected enables the red delete button and
        // shows "  (3)"; 0 greys the button out and clears the label.
        this.index = index;
        llBtnDelete.setEnabled(index > 0);
        llBtnDelete.setBackground(getResources().getDrawable(index > 0 ? R.drawable.bg_button_red : R.drawable.bg_button_colorc5c5c5));
        tvSelectNum.setText(index == 0 ? "" : "  (" + index + ")");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteItem(InterestedEntity.ActListBean actListBean) {
        List<String> ids = new ArrayList<>();
        ids.add(actListBean.getPrivateServiceId());
        mvpPresenter.DeleteItem(ids);
    }

    @Override
    public void clickLinnear(InterestedEntity.ActListBean item) {
        // In edit mode a tap toggles selection through the presenter, which is given the current
        // count. Otherwise the row is turned into an ActivityEntity bean by the presenter and the
        // detail web page is opened.
        if (mEditMode == 1) {
            mvpPresenter.chickDetail(item, index);
        } else {
            ActivityEntity.ActListBean bean = mvpPresenter.goDetail(item);
            WebViewActServiceActivity.openActivity(mActivity, "", item.getSkipUrl(), bean.getPrivateServiceId(),
                    bean.getServiceType(), bean.getServiceCode(), bean.getServiceName());
        }
    }

    /**
     * 空列表页"去看看"：回到主界面并切到预约标签
     */
    @Override
    public void onOthers(String errorCode) {
        // errorCode is not read; the caller learns the outcome only from RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onReload() {
        // Retrying from the error page always restarts from the first page.
        initData();
    }
}

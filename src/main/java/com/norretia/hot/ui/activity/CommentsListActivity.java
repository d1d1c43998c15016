/*
 * Keeps every loaded page in allData and drives paging with pageNu. A pull to refresh or a reload
 * resets pageNu to 1 and asks the presenter again, while a load-more request advances it. The
 * presenter answers through submitCommentSuccess, submitFail or getSuggestDeatilsNetFai, and calls
 * finishRefresh to stop the spinner. Page 1 replaces the list and later pages append. A failure
 * steps pageNu back, so the next load-more asks for the same page.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norretia.hot.R;
import com.norretia.hot.adapter.CommnetListAdapter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.presenter.CommentListPresenter;
import com.norretia.hot.presenter.view.CommentListView;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈意见列表（全部用户，type 0），下拉刷新、上拉加载；点图片进入大图浏览
 */
public class CommentsListActivity extends MVPBaseActivity<CommentListView, CommentListPresenter>
        implements CommentListView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.srl_comment)
    SmartRefreshLayout srlComment;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    /**
     * Page number of the last request, starting at 1.
     */
    private int pageNu = 1;
    private int pageSize = 10;
    private List<CommentListResponseEntity.FeedbackListBean> allData = new ArrayList<>();
    private CommnetListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, attaching the error view to the refresh layout's parent.
        addErrorView((ViewGroup) srlComment.getParent(), 1);
    }

    private void initView() {
        appTitle.setText(R.string.comment_list);
        adapter = new CommnetListAdapter(R.layout.item_comment_list, allData, this);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, rvComment);
        rvComment.setAdapter(adapter);
        srlComment.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNu = 1;
                mvpPresenter.setRequestData(pageNu, pageSize);
            }
        });
        // Triggers the refresh listener, so the first page loads through the same path as a pull.
        srlComment.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        pageNu++;
        mvpPresenter.setRequestData(pageNu, pageSize);
    }

    @Override
    public void onReload() {
        hideErrorView();
        pageNu = 1;
        mvpPresenter.setRequestData(pageNu, pageSize);
    }

    @Override
    public void submitCommentSuccess(BaseResponseEntity<CommentListResponseEntity> data) {
        List<CommentListResponseEntity.FeedbackListBean> page = data.getData().getFeedbackList();
        // A missing feedbackList counts as an empty page, so a first page with no items reaches
        // the empty-state branch instead of throwing.
        if (page == null) {
            page = new ArrayList<>();
        }
        if (pageNu == 1) {
            allData.clear();
        }
        allData.addAll(page);
        adapter.setNewData(allData);
        // A short page means no more data. With pageSize 10, a page of 4 calls loadMoreEnd, while
        // a full page of 10 leaves load-more enabled.
        if (page.size() < pageSize) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        if (allData.isEmpty()) {
            showErrorView("9");
        } else {
            hideErrorView();
        }
    }

    @Override
    public void submitFail(BaseResponseEntity<CommentListResponseEntity> data) {
        adapter.loadMoreFail();
        // Undoes the increment from onLoadMoreRequested so the retry fetches the failed page
        // again; pageNu never drops below 1.
        if (pageNu > 1) {
            pageNu--;
        }
        // With nothing loaded, the full-screen error view replaces the list. Otherwise the list
        // stays, and a toast appears only when the reply carries data.
        if (allData.isEmpty()) {
            showErrorView("2");
        } else if (data != null && data.getData() != null) {
            ToastUtils.showToastShot(data.getData().getErrorMsg());
        }
    }

    @Override
    public void getSuggestDeatilsNetFai(String netMsg) {
        adapter.loadMoreFail();
        if (pageNu > 1) {
            pageNu--;
        }
        if (allData.isEmpty()) {
            // Only the empty case shows the error view, with the reload text on its button; a
            // failed later page keeps the list and only marks load-more as failed.
            showErrorView(netMsg);
            errorView.setBtnText(getString(R.string.reload));
        }
    }

    @Override
    public void finishRefresh() {
        srlComment.finishRefresh();
    }

    @Override
    protected CommentListPresenter createPresenter() {
        return new CommentListPresenter();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}

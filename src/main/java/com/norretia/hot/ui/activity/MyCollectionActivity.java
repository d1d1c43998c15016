/*
 * Shows the user's collected items in a paged list with pull-to-refresh and load-more. From the
 * list the user can select and delete items, open an item in a web view, or share it. Pages of 10
 * rows are requested from the presenter by offset. Its success, failure and delete callbacks
 * update allCollectLists, the list the adapter was built on, and then call a notify method. Edit
 * mode is toggled by the title-bar right button: it hides back navigation, disables refresh and
 * turns row clicks into selection. A pagSize of 1 marks a single-row reload after returning from a
 * detail page, and sharing first passes a storage permission check through the permissions
 * dispatcher class.
 */
package com.norretia.hot.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.MyCollectionAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.MyCollectionEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.presenter.MyCollectionPresenter;
import com.norretia.hot.presenter.view.MyCollectionView;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.PermissionDialogUtils;
import com.norretia.hot.util.ShareUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomLoadMoreView;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MyCollectionActivity extends MVPBaseActivity<MyCollectionView, MyCollectionPresenter> implements MyCollectionView, BaseQuickAdapter.RequestLoadMoreListener, MyCollectionAdapter.BtnDelete {


    private Unbinder unbinder;

    /**
     * 0 is normal browsing and 1 is edit (multi-select) mode. Only updataEditMode flips it, and
     * every flip is passed on to adapter.setEditMode.
     */
    private int mEditMode = 0;

    @BindView(R.id.rv_reference)
    RecyclerView rv_myCollection;

    private MyCollectionAdapter adapter;
    /**
     * All rows loaded so far, in display order. The adapter is constructed with this same list and
     * setNewData is later handed it again, so code here changes it in place (clear, addAll,
     * remove) and then calls a notify method.
     */
    private List<MyCollectionEntity.ReferenceListBean> allCollectLists;
    /**
     * Rows of the most recent full-page response; reassigned on each such success.
     */
    private List<MyCollectionEntity.ReferenceListBean> onePageCollectLists;
    @BindView(R.id.srl_more)
    SmartRefreshLayout srl_more;
    /**
     * True exactly while mEditMode is 1. clickLinnear checks it to decide between toggling a row's
     * selection and opening the row's detail page.
     */
    private boolean editorStatus = false;
    /**
     * Number of rows currently selected in edit mode. clickLinnear increments and decrements it,
     * it is reset to 0 when edit mode ends or a delete is sent, and it is displayed as "  (n)".
     */
    private int index = 0;
    /**
     * Server offset of the current page request. Only offset 0 makes getMyCollectionSuccess clear
     * the list before adding rows.
     */
    private int startIndex;
    /**
     * Page size sent with each request. 10 is a normal page, and 1 is set only by onActivityResult
     * to reload one row. getMyCollectionSuccess tells the two responses apart by this value, so
     * any size other than 10 is handled as a single-row reload.
     */
    private int pagSize = 10;
    /**
     * Total count the server reported with the last full page; it is compared with the list size
     * to decide whether more pages remain.
     */
    private int allCount;
    /**
     * Rows removed by the last successful delete. updataEditMode subtracts it from allCount, which
     * is only refreshed by the next full-page response; that response also resets this to 0.
     */
    private int deleteCount = 0;
    /**
     * Position in allCollectLists of the row last clicked or single-deleted. onActivityResult uses
     * it both as a list index and as the server offset for a one-row reload.
     */
    private int selectIndex = 0;
    private CustomLoadMoreView customLoadMoreView;
    /**
     * Set by a successful delete and cleared by the next full-page success; onLoadMoreRequested
     * branches on it.
     */
    private boolean isDelete = false;
    @BindView(R.id.app_back)
    ImageView appBack;
    @BindView(R.id.ll_mycollection_bottom_dialog)
    LinearLayout llMycollectionBottomDialog;
    @BindView(R.id.app_right)
    TextView appRight;
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.fl_errorview)
    FrameLayout fl_errorview;
    @BindView(R.id.shadow)
    View shadow_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // Binding must follow setContentView so the @BindView fields resolve before initViews uses
        // them.
        unbinder = ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void onStart() {
        super.onStart();
        addErrorView(fl_errorview, 0);
    }

    private void initViews() {
        if (allCollectLists == null) {
            allCollectLists = new ArrayList<>();
        }
        if (onePageCollectLists == null) {
            onePageCollectLists = new ArrayList<>();
        }
        shadow_up.setVisibility(View.GONE);
        appTitle.setText(R.string.myCollection);
        appTitle.getPaint().setFakeBoldText(true);
        appRight.setTextColor(getResources().getColor(R.color.theme_color_E7453C));
        appRight.getPaint().setFakeBoldText(true);
        appRight.setText(R.string.edit);
        adapter = new MyCollectionAdapter(this, allCollectLists);
        customLoadMoreView = new CustomLoadMoreView();
        customLoadMoreView.setBackgroud(R.color.white_f5);
        // The adapter shows this footer while loading more; updataEditMode later hides or shows
        // its end state through setLoadMoreEndGone.
        adapter.setLoadMoreView(customLoadMoreView);

        srl_more.setEnableRefresh(true);
        srl_more.autoRefresh();
        adapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when the RecyclerView scrolls to its end.
        adapter.setOnLoadMoreListener(this, rv_myCollection);
        adapter.setBtnDelete(this);
        rv_myCollection.setAdapter(adapter);

        /**
         * 下拉刷新加载
         */
        srl_more.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh always restarts from offset 0 with a 10-row page.
                initData();
            }
        });

        /**
         * recycle滑动距离
         */
        rv_myCollection.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast assumes the RecyclerView's layout manager is a LinearLayoutManager; any
                // other type would throw ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_myCollection.getLayoutManager();
                int positon = layoutManager.findFirstCompletelyVisibleItemPosition();
                KLog.e("recycle的滑动距离" + positon);
                // The top shadow is hidden only while row 0 is fully visible. When the list is
                // scrolled down, or no row is fully visible (position -1), the shadow is shown.
                if (positon == 0) {
                    shadow_up.setVisibility(View.GONE);
                } else {
                    shadow_up.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "我的收藏");
        // Calling the toggle while mEditMode is 1 leaves edit mode. Coming back to the screen in
        // edit mode therefore drops edit mode and clears every selection.
        if (mEditMode == 1) {
            updataEditMode();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "我的收藏");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {// 收藏详情开启页面requestCode,resultCode

            if (resultCode == 1003) {// 详情中删除了收藏
                // Removes the row at selectIndex. If rows remain, only the edit mode is reapplied
                // through the adapter; if the list is now empty, a first-page reload runs, and
                // getMyCollectionSuccess then shows the error view for an empty list.
                allCollectLists.remove(allCollectLists.get(selectIndex));
                if (allCollectLists.size() > 0) {
                    adapter.setEditMode(mEditMode);
                } else {
                    adapter.notifyDataSetChanged();
                    initData();
                }

            } else {
                // Any other result reloads just the one row by requesting offset selectIndex with
                // page size 1; for example, returning from row 7 requests (7, 1). pagSize stays 1
                // until initData or onLoadMoreRequested sets it back to 10.
                pagSize = 1;
                mvpPresenter.getMyCollectionData(selectIndex, pagSize);
            }
        }
    }

    /**
     * 设置按钮背景颜色
     */
    private void setBtnBackground(int size) {
        // The delete button is red and clickable only while at least one row is selected; with 0
        // selected it is grey and unclickable.
        if (size != 0) {
            ll_btn_delete.setClickable(true);
            ll_btn_delete.setBackground(getResources().getDrawable(R.drawable.bg_button_red));
        } else {
            ll_btn_delete.setClickable(false);
            ll_btn_delete.setBackground(getResources().getDrawable(R.drawable.bg_button_colorc5c5c5));
        }
    }

    /**
     * 编辑状态更新
     */
    private void updataEditMode() {
        // Entering edit mode shows the bottom delete bar with a grey button and an empty count. It
        // also hides the back button and the load-more end footer, and blocks pull-to-refresh
        // while rows are being selected.
        mEditMode = (mEditMode == 0) ? 1 : 0;
        if (mEditMode == 1) {
            appRight.setText(R.string.cancel);
            llMycollectionBottomDialog.setVisibility(View.VISIBLE);
            ll_btn_delete.setBackground(getResources().getDrawable(R.drawable.bg_button_colorc5c5c5));
            editorStatus = true;
            tvSelectNum.setText("");
            appBack.setVisibility(View.GONE);
            customLoadMoreView.setLoadMoreEndGone(true);
            srl_more.setEnableRefresh(false);
        } else {
            appRight.setText(R.string.edit);
            index = 0;
            llMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            appBack.setVisibility(View.VISIBLE);
            // Restores the footer on leaving edit mode. allCount minus deleteCount is the
            // remaining server total. When every remaining row is loaded, the end footer is shown
            // only for lists longer than 10; otherwise loading is re-armed with loadMoreComplete.
            // Example: allCount 25 with 3 deleted and 22 rows gives 22 >= 22 and 22 > 10, so the
            // footer is shown.
            if (allCollectLists.size() >= (allCount - deleteCount)) {
                if (allCollectLists.size() > 10) {
                    customLoadMoreView.setLoadMoreEndGone(false);
                } else {
                    customLoadMoreView.setLoadMoreEndGone(true);
                }
            } else {
                adapter.loadMoreComplete();
            }
            srl_more.setEnableRefresh(true);
            // Clears every selection flag so that no row is still marked when edit mode is entered
            // again.
            for (int i = 0; i < allCollectLists.size(); i++) {
                boolean isSelect = allCollectLists.get(i).isSelect();
                if (isSelect) {
                    allCollectLists.get(i).setSelect(false);
                }
            }
        }
        // Runs in both directions, so the adapter always receives the current mEditMode.
        adapter.setEditMode(mEditMode);
    }

    @BindView(R.id.ll_btn_delete)
    LinearLayout ll_btn_delete;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;

    @OnClick({R.id.app_back, R.id.app_right, R.id.ll_btn_delete})
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_delete:
                deleteVideo();
                break;
            case R.id.app_back:
                finish();
                break;
            case R.id.app_right:
                updataEditMode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initData() {
        // Always restarts at offset 0 with a 10-row page; the success callback then clears the
        // list before adding the response.
        startIndex = 0;
        pagSize = 10;
        mvpPresenter.getMyCollectionData(startIndex, pagSize);
    }

    @Override
    protected MyCollectionPresenter createPresenter() {
        return new MyCollectionPresenter();
    }

    @Override
    public void getMyCollectionSuccess(MyCollectionEntity myCollectionEntity) {
        // A full-page response resets the delete tracking and takes the new total count from the
        // response.
        if (pagSize == 10) {
            isDelete = false;
            deleteCount = 0;
            srl_more.finishRefresh(true);
            allCount = myCollectionEntity.getCount();
            onePageCollectLists = myCollectionEntity.getReferenceList();
            // Offset 0 replaces the whole list. An empty first page leaves it empty, ends
            // load-more, and then falls through to the empty-list handling below.
            if (startIndex == 0) {
                allCollectLists.clear();

                if (onePageCollectLists != null && onePageCollectLists.size() > 0) {
                    allCollectLists.addAll(onePageCollectLists);
                    adapter.setNewData(allCollectLists);
                    adapter.notifyDataSetChanged();
                    // loadMoreEnd(true) hides the end footer and loadMoreEnd(false) shows it, and
                    // the footer is shown only when more than 10 rows are listed. Example:
                    // allCount 25 with 10 rows gives loadMoreComplete; the third page brings the
                    // list to 25, so loadMoreEnd(false) is called.
                    if (allCollectLists.size() >= allCount) {
                        if (allCollectLists.size() > 10) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    if (allCollectLists.size() > 10) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            } else {
                // Later pages are appended to the rows already shown.
                if (onePageCollectLists != null && onePageCollectLists.size() > 0) {
                    allCollectLists.addAll(onePageCollectLists);
                    adapter.notifyDataSetChanged();
                    if (allCollectLists.size() >= allCount) {
                        if (allCollectLists.size() > 10) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // An empty later page ends load-more and returns early, leaving the edit
                    // button and the error view untouched.
                    if (allCollectLists.size() > 10) {
                        adapter.loadMoreEnd(false);
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                    return;
                }
            }

            // The edit button appears only when rows exist. An empty list hides it and shows the
            // error view with code "9".
            if (allCollectLists.size() > 0) {
                appRight.setVisibility(View.VISIBLE);
            }
            if (allCollectLists == null || allCollectLists.size() <= 0) {
                appRight.setVisibility(View.GONE);
                showErrorView("9");
                shadow_up.setVisibility(View.GONE);
            }
        } else {
            // Single-row reload: the first returned row replaces the row at selectIndex, and every
            // other row is left as it was.
            MyCollectionEntity.ReferenceListBean referenceListBean = myCollectionEntity.getReferenceList().get(0);
            allCollectLists.remove(selectIndex);
            allCollectLists.add(selectIndex, referenceListBean);
            adapter.setNewData(allCollectLists);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMyCollectionFail(MyCollectionEntity myCollectionEntity) {
        // A failure keeps rows that are already listed; the error view with code "2" appears only
        // when nothing is shown.
        srl_more.finishRefresh(false);
        if (allCollectLists == null || allCollectLists.size() <= 0) {
            showErrorView("2");
            shadow_up.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMyCollectionNetError(String defaultPageCode) {
        // As with a failure, the error view with the caller's page code appears only when the list
        // is empty.
        srl_more.finishRefresh(false);
        if (allCollectLists == null || allCollectLists.size() <= 0) {
            showErrorView(defaultPageCode);
            shadow_up.setVisibility(View.GONE);
        }
    }

    @Override
    public void netFailOnError() {
        // Only ends the refresh animation; the list and error view stay as they are.
        srl_more.finishRefresh(false);
    }

    @Override
    public void deleteMyCollectionSuccess(MyCollectionEntity myCollectionEntity) {
        // Deletes locally by selection flag, not by position. This covers both multi-select
        // deletes and deleteItem, which flags its row first. Because allCount is not re-read here,
        // deleteCount records how many rows went. If rows remain, edit mode is left when it is
        // active, otherwise the adapter is notified; an emptied list triggers a first-page reload.
        isDelete = true;

        appBack.setVisibility(View.VISIBLE);
        llMycollectionBottomDialog.setVisibility(View.GONE);
        List<MyCollectionEntity.ReferenceListBean> deleteLists = new ArrayList<>();
        for (int i = 0; i < allCollectLists.size(); i++) {
            MyCollectionEntity.ReferenceListBean bean = allCollectLists.get(i);
            boolean isSelect = bean.isSelect();
            if (isSelect) {
                deleteLists.add(bean);
            }
        }
        deleteCount = deleteLists.size();
        allCollectLists.removeAll(deleteLists);
        if (allCollectLists.size() > 0) {
            if(mEditMode==1) {
                updataEditMode();
            }else{
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    public void deleteMyCollectionFail(MyCollectionEntity myCollectionEntity) {
        // A delete failure only ends the refresh animation; selections and the edit mode stay as
        // they were.
        srl_more.finishRefresh(false);
    }

    @Override
    public void deleteMyCollectionNetError(String defaultPageCode) {
        srl_more.finishRefresh(false);
    }

    private ShareDataEntity model;

    @Override
    public void showShareDialog(ShareDataEntity data) {
        // The entity is kept in a field because sharePermissionHave may run later, after the
        // permission dialogs, and reads it from there.
        model = data;
        MyCollectionActivityPermissionsDispatcher.sharePermissionHaveWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyCollectionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onLoadMoreRequested() {
        // Restores the 10-row page size, which a single-row reload may have left at 1. The offset
        // for the next page is the current row count.
        pagSize = 10;
        if (!isDelete) {
            // deleteCount is zeroed first in this branch, so the offset equals the list size; for
            // example, 20 rows gives offset 20.
            deleteCount = 0;
            startIndex = allCollectLists.size() - deleteCount;
            mvpPresenter.getMyCollectionData(startIndex, pagSize);
        } else {
            // After a delete, the deleted rows are already gone from the list, so the offset is
            // the number of rows still shown. For example, 18 shown after deleting 2 gives 18.
            startIndex = allCollectLists.size();
            mvpPresenter.getMyCollectionData(startIndex, pagSize);
        }
    }

    @Override
    public void onReload() {
        // Restarts from the first page, the same as pull-to-refresh.
        initData();
    }

    /**
     * 删除选中的收藏
     */
    private void deleteVideo() {

        // Builds one JSON object per selected row with collectId, Id and sourceType. A
        // JSONException is logged, and the object is still added with whatever fields were put.
        // The selection flags stay set so deleteMyCollectionSuccess can find the same rows.
        JSONArray deleteList = new JSONArray();
        for (int i = 0; i < allCollectLists.size(); i++) {
            MyCollectionEntity.ReferenceListBean bean = allCollectLists.get(i);
            boolean isSelect = bean.isSelect();
            if (isSelect) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("collectId", bean.getCollectId());
                    jsonObject.put("Id", bean.getId());
                    jsonObject.put("sourceType", bean.getSourceType());
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
                deleteList.put(jsonObject);
            }
        }
        index = 0;
        mvpPresenter.deleteMyCollection(deleteList);
    }


    @Override
    public void deleteItem(MyCollectionEntity.ReferenceListBean bean) {
        // Marking the row as selected is what lets deleteMyCollectionSuccess remove it, because
        // that callback removes rows by their selection flag.
        selectIndex = allCollectLists.indexOf(bean);
        JSONArray deleteList = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        bean.setSelect(true);
        try {
            jsonObject.put("collectId", bean.getCollectId());
            jsonObject.put("Id", bean.getId());
            jsonObject.put("sourceType", bean.getSourceType());
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        deleteList.put(jsonObject);
        index = 0;
        mvpPresenter.deleteMyCollection(deleteList);
        KLog.e("点击的小标" + selectIndex);
    }

    @Override
    public void clickLinnear(MyCollectionEntity.ReferenceListBean bean) {
        // Recorded on every click, in both modes, so that onActivityResult can find the row
        // afterwards.
        selectIndex = allCollectLists.indexOf(bean);
        if (editorStatus) {
            boolean isSelect = bean.isSelect();
            if (!isSelect) {
                // Example: selecting three rows and deselecting one leaves index at 2, shown as "
                // (2)" with the delete button red.
                index++;
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
                index--;
            }
            setBtnBackground(index);

            if (index == 0) {
                tvSelectNum.setText("");
            } else {
                tvSelectNum.setText("  (" + String.valueOf(index) + ")");
            }
            adapter.notifyDataSetChanged();
        } else {
            if (null != mActivity) {
                if ("1".equals(bean.getRefDetailType()) && !bean.getDetailUrl().contains("?refId=")) {
                    // For detail type "1", refId is appended to the bean's own URL, once.
                    bean.setDetailUrl(String.format("%s?refId=%s", bean.getDetailUrl(), bean.getId()));

                }
                WebViewActServiceActivity.openActivity(mActivity, bean.getTitle(), bean.getDetailUrl()
                        , bean.getId(), "4", "", "");
                CommonRequestUtil.statistic(mvpPresenter, "0", bean.getId(), "");
            }


        }
    }

    @Override
    public void toShare(MyCollectionEntity.ReferenceListBean bean) {
        mvpPresenter.planToShare(bean);
    }

    /**
     * Runs only through the dispatcher, once storage permission is granted. It appends fixed share
     * parameters plus the entity's id and service code to its skip URL and hands the result to
     * ShareUtils. With no stored entity it shows a share-failure toast instead.
     */
    @RequiresApi(api = 19)
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionHave() {
        if (model != null) {
            StringBuffer sb = new StringBuffer(model.getSkipUrl());
            sb.append("&shareType=")
                    .append("3").append("&fromShare=1").append("&id=").append(model.getId()).append("&code=").append(model.getServiceCode())
                    .append("&type=").append("4").append("&topic=").append("");
            ShareUtils.share(this, sb.toString(), model.getTitle(),
                    model.getShareContext(), new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl());
        } else {
            ToastUtils.showToastLong(this, getResources().getString(R.string.sharefail));
        }
    }


    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionRationale(final PermissionRequest request) {
        // The dialog's button dismisses it and calls request.proceed(), which asks the system for
        // the permission again.
        final CustomDialog dialog = PermissionDialogUtils.showPermissionDialog(mActivity, getResources().getString(R.string.app_name) + "需要" +
                getResources().getString(R.string.permission_STORAGE) + "，以便正常使用分享功能");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                request.proceed();
            }
        });

    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionDenied() {
        PermissionDialogUtils.showPermissionDialog(mActivity, "缺少请求的权限，分享功能无法使用");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionNever() {
        // Shown when the permission was denied and no rationale is allowed any more; the text
        // points the user to the system settings.
        PermissionDialogUtils.showPermissionDialog(mActivity, "在设置-应用-" + getResources().getString(R.string.app_name) + "-" +
                "权限中开启" + getResources().getString(R.string.permission_STORAGE) + "，以便正常使用分享功能");
    }


}

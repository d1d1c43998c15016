/*
 * Drives a paged reference list and its header for a fragment view. It also fetches share data for
 * one item. initData requests page 1 and the header, loadMore asks for the next page, and
 * refreshData reloads everything in one call. Each successful list response is merged into
 * oldList, and the whole accumulated list is handed to the view. mPageNo and refreshTag tell the
 * callbacks whether to append to oldList or replace it. Error screens are shown only while oldList
 * is empty, so a failure never hides content already on screen.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ReferenceEntity;
import com.norretia.hot.model.entity.ReferenceHeadEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.ReferenceFragmentView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.util.ToastUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceFragmentPresenter extends BasePresenter<ReferenceFragmentView> {
    /**
     * Last page number that returned items. It moves only when a response is non-empty, so an
     * empty page leaves loadMore asking for that same next page again.
     */
    int mPageNo = 1;
    int pageSize = 10;
    /**
     * Set by refreshData so the next non-empty response replaces oldList even when its pageNo is
     * not 1. It is cleared when that response arrives, or on failure.
     */
    private boolean refreshTag = false;
    /**
     * Every item loaded so far, in server order. Its size decides whether errors get a full error
     * view and how large a refresh request must be.
     */
    private ArrayList<ReferenceEntity.ReferenceItemEntity> oldList = new ArrayList<>();

    public ReferenceFragmentPresenter() {

    }

    /**
     * The list and header requests run independently, and each updates its own part of the view.
     */
    public void initData() {
        getListData(1, getJsonReq(1, pageSize));
        getHeadData();
    }
    /**
     * Requests page mPageNo + 1 and appends it; after pages 1 and 2 load, this asks for pageNo 3,
     * pageSize 10.
     */
    public void loadMore() {
        getListData(mPageNo + 1, getJsonReq(mPageNo + 1, pageSize));
    }
    public void refreshData() {
        refreshTag = true;
        // Refresh re-requests page 1 with a page size equal to everything loaded, so one call
        // replaces the whole list; e.g. 3 pages of 10 gives pageNo 1, pageSize 30, and mPageNo
        // stays 3. With fewer than pageSize items loaded, it asks for pageSize.
        getListData(mPageNo, getJsonReq(1, Math.max(oldList.size(), pageSize)));
    }

    /**
     * 列表数据
     */
    private void getListData(final int pageNo, JSONObject jsonReq) {

        // Request code 100000034 selects the list service; the paging JSON is wrapped by
        // HttpUtils.
        Map request = HttpUtils.initHttpRequestJson("100000034",jsonReq);
        addDisposable(mTelperApiStores.referenceData(request), new ApiCallback<BaseResponseEntity<ReferenceEntity>>(getView()) {

            @Override
            public void onFailure(BaseResponseEntity<ReferenceEntity> data) {

                // Clearing the flag here keeps a failed refresh from turning a later loadMore into
                // a replace.
                refreshTag = false;
                getView().onFail(data.getData().getErrorMsg());
                // With items already shown, only onFail is reported and the list stays visible.
                if(oldList.size() == 0){
                    getView().showErrorView("2");
                    getView().reNameErrorViewBtn();
                }

            }
            @Override
            public void onSuccess(BaseResponseEntity<ReferenceEntity> model) {
                ReferenceEntity data = model.getData();
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    // The pageNo captured when the request was made becomes the current page, so a
                    // refresh keeps mPageNo at the last page loaded.
                    mPageNo = pageNo;
                    // Page 1 or a pending refresh replaces the list, and any other page is
                    // appended.
                    if (pageNo == 1 || refreshTag) {
                        refreshTag = false;
                        oldList.clear();
                    }

                    oldList.addAll(data.getList());
                }
                // An empty result with nothing loaded before shows error view "9" with its button
                // hidden, but the empty list is still passed to onSuccess.
                if (oldList.size() == 0) {
                    getView().showErrorView("9");
                    getView().setErrorViewBtnGone();
                }
                getView().onSuccess(oldList);

                // A response as long as pageSize counts as possibly having more. For example, 10
                // items gives hasMoreDate and 7 gives noMoreDate. A refresh returning 30 items
                // also counts as more, because it is compared with 10.
                if (data != null && data.getList() != null&& data.getList().size() >= pageSize) {
                    getView().hasMoreDate();
                } else {
                    getView().noMoreDate();
                }
            }

            @Override
            public void onFinish() {

            }
            @Override
            public void onNetFailure(String defaultPageCode) {
                refreshTag = false;
                getView().onFail(null);
                if (oldList.size() == 0) {
                    getView().showErrorView(defaultPageCode);
                    getView().reNameErrorViewBtn();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // NetErrorTools turns the throwable into a page code, given whether items are on
                // screen, and the normal network-failure path then runs.
                onNetFailure(NetErrorTools.onError(e,oldList.size()>0));
                onFinish();
            }
        });
    }


    /**
     * 头部数据
     */
    private void getHeadData() {
        Map request = HttpUtils.initHttpRequestJson("100000052",null);
        addDisposable(mTelperApiStores.headData(request), new ApiCallback<BaseResponseEntity<ReferenceHeadEntity>>(getView()) {

            @Override
            public void onFailure(BaseResponseEntity<ReferenceHeadEntity> data) {

            }
            @Override
            public void onSuccess(BaseResponseEntity<ReferenceHeadEntity> model) {
                ReferenceHeadEntity data = model.getData();
                // The header entity goes to the view as returned; its null case is left to
                // refreshHead.
                getView().refreshHead(data);

            }

            @Override
            public void onFinish() {

            }
            @Override
            public void onError(@NonNull Throwable e) {
                // The header's error path also checks oldList, so it picks a page code based on
                // whether list items are showing.
                onNetFailure(NetErrorTools.onError(e,oldList.size()>0));
                onFinish();
            }
        });
    }


    /**
     * The first argument is written as pageNo, and the second as pageSize; index_flag is always
     * "0".
     */
    private JSONObject getJsonReq(int size, int pageSize) {
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("pageNo", size);
            actReq.put("pageSize", pageSize);
            actReq.put("index_flag", "0");
        } catch (JSONException e) {
        }
        return actReq;
    }
    /**
     * Asks for share content for one item as share type 3 under the current user, then opens the
     * share dialog.
     */
    public void planToShare(final ReferenceEntity.ReferenceItemEntity bean) {
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("shareId", bean.getId());
            actReq.put("shareType", "3");
        } catch (JSONException e) {
        }
        Map stringStringMap = HttpUtils.initHttpRequestJson("100000046",
                actReq);
        addDisposable(mTelperApiStores.getShareData(stringStringMap), new ApiCallback<BaseResponseEntity<ShareDataEntity>>(getView()) {

            @Override
            public void onFailure(BaseResponseEntity<ShareDataEntity> data) {

            ToastUtils.showToastLong(MyApplication.getContext(), R.string.sharefail);

            }
            @Override
            public void onSuccess(BaseResponseEntity<ShareDataEntity> model) {
                // The value returned by setId, given the item's id, is what reaches the dialog. A
                // null payload shows the same failure toast as onFailure.
                if(model.getData() != null)
                    getView().showShareDialog(model.getData().setId(bean.getId()));
                else {
                    ToastUtils.showToastLong(MyApplication.getContext(), R.string.sharefail);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

/*
 * Loads the home activity list page by page and keeps every item loaded so far in oldList, which
 * goes whole to MoreActivityView after each successful response. initData starts at page 1,
 * loadMore asks for the page after mPageNo, and refreshData reloads everything in one request. All
 * three go through getData, whose callback decides whether to replace or extend the list and
 * whether more pages remain. mPageNo and refreshTag are shared between these calls and the
 * callback.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MoreActivityView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivityPresenter extends BasePresenter<MoreActivityView> {

    /**
     * Last page whose items were added; it only advances when a response carries a non-empty list.
     */
    int mPageNo=1;
    int pageSize=10;

    /**
     * 是否是刷新布尔值
     */
    private boolean refreshTag = false;

    /**
     * Items loaded so far, in page order; cleared before a page-1 or refresh result is added.
     */
    private ArrayList<ActivityEntity.ActListBean> oldList=new ArrayList<>();

    public void initData() {
        getData(1, getJsonReq(1, pageSize));
    }

    public void loadMore() {
        getData(mPageNo + 1, getJsonReq(mPageNo + 1, pageSize));
    }

    public void refreshData(){
        refreshTag = true;
        // Refresh asks for page 1 with a page size equal to the number of items already shown, so
        // one request reloads everything; after three pages of 10 it asks for 30 items. If the
        // list holds fewer than pageSize items, the size is pageSize.
        getData(mPageNo, getJsonReq(1, Math.max(oldList.size(), pageSize)));
    }

    private void getData(final int pageNo, JSONObject actReq) {
        addDisposable(mTelperApiStores.homeActivities(
                HttpUtils.initHttpRequestJson("100000006", actReq)
        ), new ApiCallback<BaseResponseEntity<ActivityEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<ActivityEntity> model) {
                ActivityEntity activityEntity = model.getData();
                if (null != activityEntity &&  null!=activityEntity.getActList() && !activityEntity.getActList().isEmpty()) {
                    mPageNo = pageNo;
                    // Page 1 and refresh results replace the list, while other pages append.
                    // refreshTag is reset here so a later loadMore appends again.
                    if (pageNo == 1 || refreshTag) {
                        refreshTag = false;
                        oldList.clear();
                    }
                    oldList.addAll(activityEntity.getActList());
                }
                // An empty result on a fresh load leaves the list empty and shows error page "9";
                // an empty later page keeps the items already shown.
                if (oldList.size()==0) {
                    getView().showErrorView("9");
                }
                getView().activitySuccess(oldList);
                // More pages are assumed only when a full pageSize batch came back. For example,
                // loadMore for page 3 that returns 4 items leaves 24 shown and reports no more. A
                // refresh that asks for 30 and gets 30 also counts as full.
                if (null==activityEntity || null==activityEntity.getActList() || activityEntity.getActList().size() < pageSize) {
                    getView().noMoreDate();
                } else {
                    getView().hasMoreDate();
                }
            }

            @Override
            public void onFailure(BaseResponseEntity<ActivityEntity> data) {
                // Failures reset refreshTag so the next success is not taken for a refresh; the
                // error page appears only if nothing is shown yet.
                refreshTag = false;
                getView().activityFail(data.getData().getErrorMsg());
                if (oldList.size()==0) {
                    getView().showErrorView("2");
                }
            }

            @Override
            public void onFinish() {


            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                refreshTag = false;
                getView().activityFail(null);
                if (oldList.size()==0) {
                    getView().showErrorView(defaultPageCode);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The second argument tells NetErrorTools whether items are already on screen; the
                // code it returns then goes through onNetFailure like any network failure.
                String errCode = NetErrorTools.onError(e, oldList.size() > 0);
                onNetFailure(errCode);
                onFinish();
            }
        });
    }


    /**
     * 制造网络请求时的json 参数
     * @param ptype   页数
     * @param size    每页的大小
     */
    private JSONObject getJsonReq(int ptype, int size) {
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("pageNo", ptype);
            actReq.put("pageSize",size);
            actReq.put("index_flag","0");
        } catch (JSONException e) {

        }
        return actReq;
    }
}

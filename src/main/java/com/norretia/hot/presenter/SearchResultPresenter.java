/*
 * Requests search results and share data from the server and hands each outcome to the attached
 * search view. Each public method builds a JSON body and wraps it with
 * HttpUtils.initHttpRequestJson under a service code. It then registers the call with
 * addDisposable, using an ApiCallback whose overrides send success, failure, network failure and
 * error to view methods. Both search methods send the same request to the same view callbacks.
 * They differ only in whether the loading dialog is shown first.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.SearchResultView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultPresenter extends BasePresenter<SearchResultView> {
    /**
     * searchType must not be null because it is compared with equals. pageNo goes into the body as
     * a number, while pageSize is turned into text, so a pagSize of 20 becomes "20".
     */
    public void getSearchResultData(String searchKeyword, final String searchType, final int pagNo, final int pagSize) {
        JSONObject jsonObjec = new JSONObject();
        try {
            jsonObjec.put("searchKeyword", searchKeyword);
            jsonObjec.put("searchType", searchType);
            jsonObjec.put("pageNo", pagNo);
            jsonObjec.put("pageSize", pagSize + "");
        } catch (JSONException e) {
        }
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000042", jsonObjec);
        // The dialog is shown here and dismissed in onFinish under the same test, so it stays
        // paired for type "0".
        if (searchType.equals("0")) {
            getView().showLoadDialog();
        }
        addDisposable(mTelperApiStores.getSearchResult(map), new ApiCallback<BaseResponseEntity<SearchResultEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<SearchResultEntity> model) {
                getView().getSearchResultSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<SearchResultEntity> data) {
                getView().getSearchResultFail(data.getData());
            }

            @Override
            public void onFinish() {
                if (searchType.equals("0")) {
                    getView().dismissLoadDialog();
                }
            }

            @Override
            public void onNetFailure(String errorNetCode) {
                getView().getSearchResultNetFail(errorNetCode);
            }

            @Override
            public void onError(Throwable e) {
                getView().netFailOnError();
                // The view hears of an error twice: first through netFailOnError, then as a
                // network failure whose code comes from NetErrorTools. The second argument to
                // NetErrorTools is true for every type except "0". Calling onFinish by hand
                // afterwards closes the type "0" dialog on this path too.
                onNetFailure(NetErrorTools.onError(e, !searchType.equals("0")));
                onFinish();

            }
        });
    }

    /**
     * Sends the same service request and body as getSearchResultData and reports to the same view
     * methods, so the view cannot tell which of the two produced a result. No loading dialog is
     * opened before the call.
     */
    public void getVioceSearchResultData(String searchKeyword, final String searchType, final int pagNo, final int pagSize) {
        JSONObject jsonObjec = new JSONObject();
        try {
            jsonObjec.put("searchKeyword", searchKeyword);
            jsonObjec.put("searchType", searchType);
            jsonObjec.put("pageNo", pagNo);
            jsonObjec.put("pageSize", pagSize + "");
        } catch (JSONException e) {
        }
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000042", jsonObjec);
        addDisposable(mTelperApiStores.getSearchResult(map), new ApiCallback<BaseResponseEntity<SearchResultEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<SearchResultEntity> model) {
                getView().getSearchResultSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<SearchResultEntity> data) {
                getView().getSearchResultFail(data.getData());
            }

            @Override
            public void onFinish() {
                if (searchType.equals("0")) {
                    getView().dismissLoadDialog();
                }
            }

            @Override
            public void onNetFailure(String errorNetCode) {
                getView().getSearchResultNetFail(errorNetCode);
            }

            @Override
            public void onError(Throwable e) {
                getView().netFailOnError();
                onNetFailure(NetErrorTools.onError(e, !searchType.equals("0")));
                onFinish();

            }
        });
    }

    /**
     * Asks the server for share data for one search reference, sending the current user id, the
     * reference id and share type "3".
     */
    public void planToShare(final SearchResultEntity.ReferenceListBean bean) {

        JSONObject actReq = new JSONObject();
        try {
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
            actReq.put("shareId", bean.getId());
            actReq.put("shareType", "3");
        } catch (JSONException e) {
        }
        addDisposable(mTelperApiStores.getShareData(HttpUtils.initHttpRequestJson("100000046", actReq)), new ApiCallback<BaseResponseEntity<ShareDataEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<ShareDataEntity> model) {
                if (model.getData() != null) {
                    // setId is chained into the argument, so the view receives the share data
                    // tagged with the reference's id. A response without data gets the same
                    // failure toast as onFailure.
                    getView().showShareDialog(model.getData().setId(bean.getId()));
                } else {
                    ToastUtils.showToastLong(MyApplication.getContext(), R.string.sharefail);

                }
            }

            @Override
            public void onFailure(BaseResponseEntity<ShareDataEntity> data) {
                ToastUtils.showToastLong(MyApplication.getContext(), R.string.sharefail);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

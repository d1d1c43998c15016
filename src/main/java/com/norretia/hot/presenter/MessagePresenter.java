/*
 * Loads the user's messages of one msgType page by page into oldList and hands the whole list to
 * MessageView after each success. initData must run first, because it sets the msgType that every
 * request body reads. loadMore appends the next page, and update reloads everything loaded so far
 * in a single request. mPageNo moves only when a response carries messages, and refreshTag makes
 * the next non-empty response replace the list instead of appending to it.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MessageEntity;
import com.norretia.hot.model.entity.MyMessageEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.MessageView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter extends BasePresenter<MessageView> {

    int mPageNo = 1;
    int pageSize = 10;
    private String msgType;
    private boolean refreshTag = false;
    private List<MessageEntity> oldList = new ArrayList<>();


    public void initData(String msgType) {
        this.msgType = msgType;
        getData(1, getJsonReq(1, pageSize));
    }

    public void loadMore() {
        // Asks for mPageNo + 1; if that page comes back empty the counter stays put, so the next
        // loadMore asks for the same page again.
        getData(mPageNo + 1, getJsonReq(mPageNo + 1, pageSize));
    }

    public void update() {
        refreshTag = true;
        // Reloads from page 1 with a size covering everything shown, never less than pageSize; for
        // example 23 loaded messages give one request of 23. mPageNo is passed so the page counter
        // stays where it was.
        getData(mPageNo, getJsonReq(1, Math.max(oldList.size(), pageSize)));
    }

    private void getData(final int pageNo, JSONObject actReq) {

        Map<String, String> params = HttpUtils.initHttpRequestJson("100000025", actReq);
        addDisposable(mTelperApiStores.myMessages(params), new ApiCallback<BaseResponseEntity<MyMessageEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<MyMessageEntity> model) {
                MyMessageEntity data = model.getData();
                if (data != null && data.getMessageLists() != null && !data.getMessageLists().isEmpty()) {
                    mPageNo = pageNo;
                    if (pageNo == 1 || refreshTag) {
                        refreshTag = false;
                        oldList.clear();
                    }
                    oldList.addAll(data.getMessageLists());
                }

                // Error view "7" shows only when nothing has been loaded at all; the list is still
                // handed to the view either way.
                if (oldList.size() == 0) {
                    getView().showErrorView("7");
                }
                getView().initSuccess(oldList);

                // More pages are assumed only when this response filled a whole page of pageSize
                // (10) messages.
                if (data != null && data.getMessageLists() != null && data.getMessageLists().size() >= pageSize) {
                    getView().hasMoreDate();
                } else {
                    getView().noMoreDate();
                }
            }

            @Override
            public void onFailure(BaseResponseEntity<MyMessageEntity> data) {
                refreshTag = false;
                getView().onFail(data.getData().getErrorMsg());
                if (oldList.size() == 0) {
                    getView().showErrorView("2");

                }
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                refreshTag = false;
                getView().onFail(null);
                if (oldList.size() == 0) {
                    //没网
                    getView().showErrorView(defaultPageCode);

                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Errors are mapped by NetErrorTools to a page code, with a flag saying whether
                // messages are already shown, and then handled like a network failure.
                this.onNetFailure(NetErrorTools.onError(e, oldList.size() > 0));
                onFinish();
            }

            @Override
            public void onFinish() {
            }

        });
    }

    private JSONObject getJsonReq(int pageNo, int pageSize) {
        JSONObject actReq = new JSONObject();
        try {
            actReq.put("pageNo", pageNo);
            actReq.put("pageSize", pageSize);
            actReq.put("msgType", msgType);
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        return actReq;
    }
}

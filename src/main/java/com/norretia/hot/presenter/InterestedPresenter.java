/*
 * Manages the user's interest list: getIntestedData loads it page by page, DeleteItem removes
 * selected entries by id, and both report results to InterestedView. chickDetail toggles an item's
 * selection and sends the new selected count to the view. goDetail converts an interest item into
 * the activity bean used for its detail page.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.model.entity.InterestedDeleteEntity;
import com.norretia.hot.model.entity.InterestedEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.InterestedView;
import com.norretia.hot.util.HttpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestedPresenter extends BasePresenter<InterestedView>{

    public void getIntestedData(int startIndex,int pagSize){
        // The page is addressed by startIndex and pageSize plus the current user id; this call
        // shows no loading dialog, and its onFinish is empty, so nothing needs closing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startIndex",startIndex);
            jsonObject.put("pageSize",pagSize);
            jsonObject.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }

        Map<String,String> params = HttpUtils.initHttpRequestJson("100000050",jsonObject);
        addDisposable(mTelperApiStores.Interested(params), new ApiCallback<BaseResponseEntity<InterestedEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<InterestedEntity> model) {
                getView().IntestedSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<InterestedEntity> data) {
                getView().IntestedFail(data.getData());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                // Runs the ApiCallback default before telling the view, whereas onError below
                // skips super and reports netFailOnError directly.
                super.onNetFailure(defaultPageCode);
                getView().IntestedNetError(defaultPageCode);
            }

            @Override
            public void onError(Throwable e) {
                getView().netFailOnError();
                onFinish();
            }
        });
    }

    public void DeleteItem(List<String> deleteNum){
        JSONObject actReq = new JSONObject();
        try {
            // Ids are sent as a JSON array under psInterestIdCollection; for example ["12","15"]
            // deletes two entries in one request.
            actReq.put("psInterestIdCollection",new JSONArray(deleteNum));
            actReq.put("uacUserId", Const.commonConstEntity.getUSER_ID());
        } catch (JSONException e) {
        }
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.InterestedDelete(HttpUtils.initHttpRequestJson("100000051",actReq)),
                new ApiCallback<BaseResponseEntity<InterestedDeleteEntity>>(getView()) {
                    @Override
                    public void onSuccess(BaseResponseEntity<InterestedDeleteEntity> model) {
                        getView().deleteIntestedSuccess(model.getData());
                    }

                    @Override
                    public void onFailure(BaseResponseEntity<InterestedDeleteEntity> data) {
                        getView().deleteIntestedFail(data.getData());
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onFinish is called explicitly here so the loading dialog shown above is
                        // also closed on the error path.
                        super.onError(e);
                        getView().netFailOnError();
                        onFinish();
                    }

                    @Override
                    public void onNetFailure(String defaultPageCode) {
                        super.onNetFailure(defaultPageCode);
                        getView().deleteIntestedNetError(defaultPageCode);
                    }
                });

    }

    /**
     * 切换选中状态并更新选中数量
     */
    public void chickDetail(InterestedEntity.ActListBean actListBean,int index){
        // index is the caller's current selected count; for example index 3 with an unselected
        // item marks it selected and sends 4, while a selected item is cleared and sends 2.
        boolean isSelect = actListBean.isSelect();
        if (!isSelect){//如果没有选中

            index = index + 1;
            actListBean.setSelect(true);
        }else {
            actListBean.setSelect(false);
            index = index - 1;
        }
        getView().getIndex(index);
    }

    /**
     * 进入详情
     * @param bean
     */
    public ActivityEntity.ActListBean goDetail(InterestedEntity.ActListBean bean){
        String service_type = bean.getServiceType();
        // A null service type becomes an empty string so the detail bean always gets a non-null
        // type; only id, code, name and type are copied.
        if(service_type == null){
            service_type = "";
        }
        ActivityEntity.ActListBean actListBean = new ActivityEntity.ActListBean();
        actListBean.setPrivateServiceId(bean.getPrivateServiceId());
        actListBean.setServiceCode(bean.getServiceCode());
        actListBean.setServiceName(bean.getServiceName());
        actListBean.setServiceType(service_type);
        return actListBean;
    }

}

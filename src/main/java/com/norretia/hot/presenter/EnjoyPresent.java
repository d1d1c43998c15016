/*
 * Fetches paged 乐享 service lists for a service tab and accumulates each returned page in oddLists.
 * A success appends the page and forwards the data to EnjoyFragmentView. The isClear flag is read
 * only on error: there it empties the accumulated list before NetErrorTools is told whether any
 * items remain.
 */
package com.norretia.hot.presenter;

import com.socks.library.KLog;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.EnjoyFragmentView;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.NetErrorTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnjoyPresent extends BasePresenter<EnjoyFragmentView> {
    /**
     * Grows across calls because success only appends; only the error path with isClear set
     * empties it.
     */
    private List<EnjoyEnity.PrivateServiceListBean> oddLists = new ArrayList<>();

    public EnjoyPresent() {
    }

    /****************************************
     * 方法说明:获得乐享服务列表的数据
     ********************************/
    public void getEnjoyData(int type, int pagNum, int pagSize, final boolean isClear) {
        KLog.e("", "进行数据加载中传递的参数" + type + "     pagNum" + pagNum + "     pagSize" + pagSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("serviceTab", type);
            jsonObject.put("pageNo", pagNum);
            // pageSize is sent as a string (20 becomes "20") while pageNo stays numeric.
            jsonObject.put("pageSize", pagSize + "");
        } catch (JSONException e) {
        }
        //获取初始化基本的公共参数
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000016", jsonObject);
        addDisposable(mTelperApiStores.getEnjoyData(map), new ApiCallback<BaseResponseEntity<EnjoyEnity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<EnjoyEnity> model) {
                // Appending means loading pages 1 and 2 of 10 items each leaves 20 entries.
                oddLists.addAll(model.getData().getPrivateServiceList());
                getView().getEnjoySuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<EnjoyEnity> data) {
                getView().getEnjoyeFail(data.getData());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onNetFailure(String defaultPageCode) {
                getView().getEnjoyNetFail(defaultPageCode);
            }

            @Override
            public void onError(Throwable e) {
                getView().netFailOnError();
                // With isClear true, a failed load discards earlier pages so the flag below
                // becomes false; with isClear false, earlier pages keep it true.
                if (isClear && oddLists.size() > 0) {
                    oddLists.clear();
                }

                // The flag is true only when items remain after the optional clear; onFinish then
                // runs and does nothing here.
                onNetFailure(NetErrorTools.onError(e, oddLists != null && oddLists.size() > 0 ? true : false));
                onFinish();
            }
        });

    }

}

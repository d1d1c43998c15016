/*
 * Base RxJava observer that sorts each response by its respCode string and routes it to subclass
 * hooks or to the shared BaseView. Only "01" counts as success: the error view is hidden and
 * onSuccess runs. Four other codes are handled here: two force a logout with a message, one asks
 * to log in again, and one is reported through onNetFailure. Any other code goes to onFailure.
 * onFinish runs at stream end, whether the stream errors or completes.
 */
package com.norretia.hot.net;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.util.ResourceUtils;
import com.norretia.info.member.thappy.IMSdk;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

/**
 * 统一处理网络请求回调 减少重复代码  具体的处理方式 由接口实现方决定
 * @param <M>
 */
public abstract class ApiCallback<M extends BaseResponseEntity> extends DisposableObserver<M> {

    BaseView baseView;

    public ApiCallback(BaseView baseView) {
        this.baseView = baseView;
    }

    /**
     * 网络请求获取结果成功回调
     */
    public abstract void onSuccess(M model);

    /**
     * 请求结果失败回调
     *
     * @param model
     */
    public abstract void onFailure(M model);

    /**
     * 网络请求失败回调
     */
    public void onNetFailure(String msg) {

    }

    /**
     * 请求结束时 回调
     */
    public abstract void onFinish();

    @Override
    public void onNext(@NonNull M model) {
        // Codes are compared as strings with the literal first, so a null respCode falls through
        // to onFailure instead of throwing. For example, "2101" clears the IM SDK data before
        // landOut, while "2100" calls landOut alone.
        if ("01".equals(model.getRespCode())) {
            baseView.hideErrorView();
            onSuccess(model);
        } else if ("2100".equals(model.getRespCode())) {
            baseView.landOut(ResourceUtils.getString(R.string.hasLogin));
        } else if ("2101".equals(model.getRespCode())){
            IMSdk.clearData(MyApplication.getContext());
            baseView.landOut(ResourceUtils.getString(R.string.loginPhoneChange));
        } else if ("2010".equals(model.getRespCode())){
            baseView.landAgain();
        } else if("81".equals(model.getRespCode())){
            onNetFailure("2");
        } else {
            onFailure(model);
        }
    }

    /**
     * RxJava delivers at most one of onError and onComplete, so onFinish runs once per stream.
     * Here it runs after the error text from NetErrorTools has been passed to onNetFailure.
     */
    @Override
    public void onError(@NonNull Throwable e) {
        onNetFailure(NetErrorTools.onError(e,true));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

}

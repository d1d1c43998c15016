/*
 * Holds the screen behind a weak reference and builds the two Retrofit service interfaces when a
 * view attaches. Every request goes through addDisposable into one CompositeDisposable, so
 * detachView can cancel them together. Requests run on the IO scheduler and report back on the
 * main thread. attachView must run before any request method, because the service fields and the
 * view reference are set there. CheckLoginParam builds the map that CheckLogin sends, and
 * CheckLogin reports the result to the view's checkSucess or checkFail.
 */
package com.norretia.hot.base;

import android.content.Context;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CheckLoginEntity;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.net.AppClient;
import com.norretia.hot.net.ExternalApiStores;
import com.norretia.hot.net.TelperApiStores;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.SystemUtil;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.bean.UACUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc Presenter基类
 */
public abstract class BasePresenter<V extends BaseView> {
    //View接口类型的弱引用
    protected Reference<V> mvpView;
    /**
     * Null until attachView runs, like mTelperApiStores below.
     */
    protected ExternalApiStores mExternalApiStores;
    protected TelperApiStores mTelperApiStores;
    /**
     * Created lazily on the first addDisposable call and shared by all requests of this presenter.
     */
    private CompositeDisposable mCompositeDisposable;


    /**
     * 关联View
     */
    public void attachView(V view) {
        // A weak reference lets the Activity or Fragment be collected while requests are still
        // pending; getView then yields null.
        mvpView = new WeakReference<>(view);
        // Both service interfaces are created again on every attachView call.
        mTelperApiStores = AppClient.getTelperRetrofit().create(TelperApiStores.class);
        mExternalApiStores = AppClient.getExternalRetrofit().create(ExternalApiStores.class);

    }

    public TelperApiStores getmTelperApiStores() {

        return mTelperApiStores;
    }

    /**
     * 获取绑定的View
     */
    public V getView() {
        // Null before attach, after detach, or once the view has been collected, so callers must
        // check the result.
        return isViewAttached() ? mvpView.get() : null;
    }

    /**
     * View是否已绑定
     */
    public boolean isViewAttached() {
        return mvpView != null && mvpView.get() != null;
    }

    /**
     * 解除绑定
     */
    public void detachView() {
        // Expects a prior attachView, since mvpView is dereferenced here before it is nulled.
        mvpView.clear();
        mvpView = null;
        // Cancels pending requests so their callbacks do not reach a view that has been let go.
        onUnsubscribe();
    }

    //RxJava取消注册，以避免内存泄露
    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            // clear() disposes every tracked subscription but keeps the container usable, so later
            // addDisposable calls on the same presenter still register.
            mCompositeDisposable.clear();
        }
    }

    /**
     * 在这里统一处理Api请求
     *
     * @param observable
     * @param subscriber
     */
    public void addDisposable(Observable observable, DisposableObserver subscriber) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // subscribeWith returns the passed observer, which is itself a Disposable; the cast is
        // needed because the parameters are raw types.
        mCompositeDisposable.add((Disposable) observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }


    /**
     * ******************************初始化loginck提交数据**************************
     */
    public Map CheckLoginParam(UACUser uacUser) {
        // Collects the user id, device id, device model and stored address, then serializes them
        // to JSON for HttpUtils to wrap under a fixed service code.
        CheckLoginEntity checkLoginEntity = new CheckLoginEntity();
        checkLoginEntity.setUacUserId(uacUser.userId);
        checkLoginEntity.setDeviceId(MyApplication.getIMEI());
        checkLoginEntity.setDeviceName(SystemUtil.getSystemModel());
        checkLoginEntity.setLoginAddress(MyApplication.getSpApp().getBaiduAdd());
        String paramJson = new Gson().toJson(checkLoginEntity);
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000018", paramJson);
        return map;
    }

    //做app登录
    public void CheckLogin(Map map) {
        // The dialog is shown before the request, and each callback below hides it again.
        getView().showLoadDialog();
        addDisposable(mTelperApiStores.saveCheckLogin(map), new ApiCallback<BaseResponseEntity<CheckLoginResponseEntity>>(getView()) {
            @Override
            public void onSuccess(BaseResponseEntity<CheckLoginResponseEntity> model) {
                // The unwrapped respBizMsg payload goes to the view's checkSucess.
                BasePresenter.this.getView().dismissLoadDialog();
                BasePresenter.this.getView().checkSucess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<CheckLoginResponseEntity> data) {
                // On failure the payload is still passed on, so checkFail can read its error
                // message.
                BasePresenter.this.getView().dismissLoadDialog();
                BasePresenter.this.getView().checkFail(data.getData());
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog as well, covering completions that reach neither onSuccess
                // nor onFailure.
                BasePresenter.this.getView().dismissLoadDialog();
            }
        });
    }

    public void CheckLoginToMyFrag(Context context, String imageUri, int loginWay) {

        // Copies the stored fingerprint and face switches into the shared Const.setting before
        // startLogin receives it.
        if (MyApplication.getSpApp().getFingerTurnONOrOff()) {
            Const.setting.fingerprint = true;
        } else {
            Const.setting.fingerprint = false;
        }
        if (MyApplication.getSpApp().getFaceTurnONOrOff()) {
            Const.setting.face = true;
        } else {
            Const.setting.face = false;
        }

        IMSdk.startLogin(context, imageUri, R.mipmap.default_photo, loginWay, Const.setting);
        // Posted sticky, so subscribers that register after this call still receive the string.
        EventBus.getDefault().postSticky("PUSH_STEPS");
        KLog.e(Const.setting.face);
        KLog.e(Const.setting.fingerprint);
    }
}

/*
 * Base for fragments hosted by a BaseActivity. It keeps the host for delegation, sets up the
 * immersive bar once the host exists, and mirrors the activity's error-view helpers. The loading
 * dialog and the back action go to the host, so a screen and its fragments share one dialog.
 */
package com.norretia.hot.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.util.HideNavigationBarUtil;
import com.norretia.hot.widget.RequestErrorView;

/**
 * Fragment 基类：错误页、加载框、沉浸式状态栏
 */
public abstract class BaseFragment extends Fragment implements RequestErrorView.ViewClickedListener {

    protected BaseActivity mActivity;
    protected Context mContext;
    protected Unbinder unbinder;
    protected RequestErrorView errorView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs a BaseActivity host, and any other activity throws ClassCastException
        // here.
        mActivity = (BaseActivity) context;
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isImmersionBarEnabled()) {
            // Runs in onActivityCreated, so the host activity has been created before the bar is
            // set up.
            initImmersionBar();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        // Unlike in BaseActivity, the bar instance is not kept in a field.
        ImmersionBar.with(this).init();
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * 把错误页加到 parent 的 index 位置（已加过则移到新位置），默认隐藏
     */
    public void addErrorView(ViewGroup parent, int index) {
        // Uses mContext, so it works only after onAttach. The returned view must be kept.
        errorView = BaseActivity.placeErrorView(errorView, mContext, parent, index);
    }

    public void showErrorView(String errMsg) {
        if (errorView != null) {
            // This fragment, not the host, receives the error view's button callbacks.
            errorView.setView(errMsg, this);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showErrorView(@DrawableRes int emptyImage, @NonNull String title, @NonNull String desc, String btnText) {
        if (errorView != null) {
            errorView.setOtherView(desc, btnText, emptyImage, this, title);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void showLoadDialog() {
        if (mActivity != null) {
            // The null check covers calls made before onAttach.
            mActivity.showLoadDialog();
        }
    }

    public void dismissLoadDialog() {
        if (mActivity != null) {
            mActivity.dismissLoadDialog();
        }
    }

    @Override
    public void onGoBack() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onOthers(String errorCode) {
    }

    /**
     * 隐藏导航栏
     */
    public void hideBar() {
        // getActivity is null while the fragment is detached, in which case nothing happens.
        if (getActivity() != null) {
            HideNavigationBarUtil.hideBar(getActivity());
        }
    }
}

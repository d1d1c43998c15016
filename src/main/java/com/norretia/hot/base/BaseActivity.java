/*
 * Base for the app's activities. It registers each one with AppManager for its lifetime, sets up
 * the immersive status bar unless a subclass turns it off, and lets the swipe-back helper close
 * the screen. It also owns an error view that it places into a layout and shows or hides, plus a
 * lazily built loading dialog that BaseFragment reuses, plus keyboard helpers. Subclasses call
 * addErrorView before any showErrorView, and override onReload or onOthers to react to the error
 * view's buttons.
 */
package com.norretia.hot.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.util.AppManager;
import com.norretia.hot.util.HideNavigationBarUtil;
import com.norretia.hot.widget.RequestErrorView;
import com.norretia.info.member.thappy.view.FaceLoadingDialog;

/**
 * Activity 基类：沉浸式状态栏、滑动返回、错误页、加载框、键盘
 */
public abstract class BaseActivity extends AppCompatActivity implements RequestErrorView.ViewClickedListener,
        BGASwipeBackHelper.Delegate {

    protected BaseActivity mActivity;
    protected Context mContext;
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected ImmersionBar mImmersionBar;
    protected RequestErrorView errorView;
    private FaceLoadingDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the helper already exists when a subclass sets its
        // content.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Paired with finishActivity in onDestroy, so the activity stays registered exactly while
        // it is alive.
        AppManager.getAppManager().addActivity(this);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * When isImmersionBarEnabled returns false, this never runs and mImmersionBar stays null,
     * which onDestroy allows for.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing, so it is not left on a destroyed window.
        dismissLoadDialog();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 是否支持滑动返回
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Runs once a swipe completes, and closes the screen through the helper.
        mSwipeBackHelper.swipeBackward();
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * 把错误页加到 parent 的 index 位置（已加过则移到新位置），默认隐藏
     */
    public void addErrorView(ViewGroup parent, int index) {
        // The result must be kept, because the first call is the one that creates the view.
        errorView = placeErrorView(errorView, this, parent, index);
    }

    /**
     * Activity 和 Fragment 共用：没有错误页时新建（隐藏），再移到 parent 的 index 位置；
     * FrameLayout 里后加的子 View 盖在前面的上面，所以放到最后，错误页显示时在最上层
     */
    static RequestErrorView placeErrorView(RequestErrorView errorView, Context context, ViewGroup parent, int index) {
        if (errorView == null) {
            errorView = new RequestErrorView(context);
            errorView.setVisibility(View.GONE);
        }
        // addView fails for a view that still has a parent, so the view is detached from its old
        // parent first.
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        // For other layouts, the index is clamped to the child count. With 2 children, index 5
        // becomes 2 and appends the view, while index 0 puts it first.
        parent.addView(errorView, parent instanceof FrameLayout ? -1 : Math.min(index, parent.getChildCount()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return errorView;
    }

    public void showErrorView(String errMsg) {
        // Does nothing until addErrorView has run. This activity receives the error view's button
        // callbacks.
        if (errorView != null) {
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
        if (isFinishing()) {
            return;
        }
        // Built once and reused, and the isShowing check keeps repeated calls from showing it
        // twice.
        if (loadDialog == null) {
            loadDialog = new FaceLoadingDialog(this);
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onGoBack() {
        finish();
    }

    /**
     * Left empty for subclasses to override.
     */
    @Override
    public void onReload() {
    }

    @Override
    public void onOthers(String errorCode) {
    }

    /**
     * 隐藏软键盘
     */
    public void hintKbJust() {
        // The focused view supplies the window token. With nothing focused, the keyboard is left
        // as it is.
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput(EditText editText) {
        // The field is made focusable and given focus first, because the input method opens only
        // for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏导航栏
     */
    public void hideBar() {
        HideNavigationBarUtil.hideBar(this);
    }
}

/*
 * Stacks the caller's content view, a toolbar from R.layout.toolbar and, on API 19 and above, a
 * status-bar strip inside one FrameLayout, which getContentView returns for use as the screen
 * layout. Top margins keep the content below the toolbar and the strip unless overlay is
 * requested. hideToolbar and showToolbar later change the content margin and remove or re-add the
 * strip, and setStatusBarColor copies the toolbar colour into it.
 */
package com.norretia.info.member.thappy.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norretia.info.mobile.sdk.R;

/**
 * 组装带 toolbar 的整体布局.<br>
 * <p/>
 * ContentView mContentView 这个是全局的的布局 包括 状态栏、toolbar 和用户布局 <br>
 * 用户的布局 UserContentView<br>
 * mToolBar<br>
 * 4.4 及以上的 statusBar<br>
 */
public class ToolBarHelper {

    /**
     * mContext
     */
    private Context mContext;
    /**
     * ContentView mContentView 这个是全局的的布局 包括 状态栏、toolbar 和用户布局
     */
    private FrameLayout mContentView;
    /**
     * UserContentView 这个是用户的 根布局. 一般为 ViewGroup 的子类
     */
    private View mUserView;
    /**
     * toolbar
     */
    private Toolbar mToolBar;
    /**
     * 状态栏管理
     */
    public LinearLayout mStatusBar;
    /**
     * 用户布局是否覆盖在toolbar下方
     */
    private boolean overly = false;
    /**
     * 布局加载器
     */
    private LayoutInflater mInflater;
    /**
     * toolbar 的高度
     */
    private int toolBarSize;
    /**
     * statusBar的高度
     */
    private int statusBarHeight;

    /**
     * Order matters: the frame must exist before views are added, and the user view goes in before
     * the toolbar, so the toolbar and status strip, added later, draw above it.
     */
    public ToolBarHelper(Context context, int layoutId, boolean isOverly) {
        mContext = context;
        statusBarHeight = ScreenUtil.getStatusHeight(mContext);
        overly = isOverly;
        mInflater = LayoutInflater.from(mContext);
        // getDimension returns pixels as a float and the cast truncates it, e.g. 168.75 becomes
        // 168.
        toolBarSize = (int) mContext.getResources().getDimension(R.dimen.toolbar_height);
        initContentView();
        initUserView(layoutId);
        initToolBar();
    }

    public ToolBarHelper(Context context,View view, boolean isOverly) {
        mContext = context;
        statusBarHeight = ScreenUtil.getStatusHeight(mContext);
        overly = isOverly;
        mInflater = LayoutInflater.from(mContext);
        toolBarSize = (int) mContext.getResources().getDimension(R.dimen.toolbar_height);
        initContentView();
        initUserView(view);
        initToolBar();
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        setImmersiveMode(true);
        // Inflated without a parent, so the params built here decide how the toolbar is placed in
        // the frame.
        View toolbar = mInflater.inflate(R.layout.toolbar, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On API 19 and above the toolbar starts below the status strip that setImmersiveMode has
        // just added.
        if (Build.VERSION.SDK_INT >= 19) {
            params.topMargin = statusBarHeight;
        }
        mContentView.addView(toolbar, params);
        mToolBar = (Toolbar) toolbar.findViewById(R.id.id_tool_bar);
    }

    /**
     * 初始化内容布局
     *
     * @param layoutId 用户所写的内容布局id
     */
    private void initUserView(int layoutId) {
        mUserView = mInflater.inflate(layoutId, null);
        mUserView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Below API 19 no status strip exists, so only the toolbar height is reserved.
        if (Build.VERSION.SDK_INT >= 19) {
            // Example: toolBarSize 168 and statusBarHeight 72 give a 240 px top margin; with
            // overly true the content starts at 0, under the toolbar.
            params.topMargin = overly ? 0 : (toolBarSize + statusBarHeight);
        } else {
            //如果是沉浸式
            params.topMargin = overly ? 0 : toolBarSize;
        }
        mContentView.addView(mUserView, params);
    }

    /**
     * 初始化内容布局
     *
     * @param userView 用户所写的内容布局view
     */
    private void initUserView(View userView) {
        mUserView = userView;
        mUserView.setBackgroundColor(Color.parseColor("#F6F6F6"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= 19) {
            params.topMargin = overly ? 0 : (toolBarSize + statusBarHeight);
        } else {
            //如果是沉浸式
            params.topMargin = overly ? 0 : toolBarSize;
        }
        mContentView.addView(mUserView, params);
    }

    /**
     * With true on API 19 and above, adds a strip of status bar height holding one black cover
     * view as its child 0; with false, removes the strip from the frame. Below API 19 a true call
     * does nothing and mStatusBar stays null.
     */
    private void setImmersiveMode(boolean setEnable) {
        // 安卓4.4沉浸式设置状态栏颜色
        if (setEnable) {
            if (Build.VERSION.SDK_INT >= 19) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                LinearLayout.LayoutParams coverViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                mStatusBar = new LinearLayout(mContext);
                mStatusBar.setLayoutParams(params);
                View coverView = new View(mContext);
                coverView.setBackgroundColor(Color.BLACK);
                mStatusBar.addView(coverView, coverViewParams);
                mContentView.addView(mStatusBar);
            }
        } else {
            mContentView.removeView(mStatusBar);
        }
    }

    /**
     * Hides the toolbar, lets the user view fill the frame from the top and removes the status
     * strip.
     */
    public void hideToolbar() {
        mToolBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        mUserView.setLayoutParams(params);
        setImmersiveMode(false);
    }

    public void showToolbar() {
        mToolBar.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Always reserves toolBarSize + statusBarHeight, e.g. 168 + 72 = 240 px.
        params.topMargin = toolBarSize + statusBarHeight;
        mUserView.setLayoutParams(params);
        setImmersiveMode(true);
        setStatusBarColor();
    }


    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Gives the status strip its own copy of the background of the toolbar's first child, made
     * through getNewDrawable, so the strip matches the toolbar colour; does nothing while
     * mStatusBar is null, as below API 19.
     */
    public void setStatusBarColor() {
        if (mStatusBar != null) {
            mStatusBar.setBackground(getNewDrawable(mToolBar.getChildAt(0).getBackground()));
        }
    }

    /**
     * Shows or hides the black cover view at child 0 of the strip; hiding it lets the strip's own
     * background from setStatusBarColor show through.
     */
    public void setStatusBarCoverViewVisibility(int visibility) {
        if (mStatusBar != null) {
            mStatusBar.getChildAt(0).setVisibility(visibility);
        }
    }

    /**
     * Creates a fresh Drawable from the original's constant state, so the copy keeps its own
     * bounds and can sit on a second view.
     */
    public static Drawable getNewDrawable(Drawable originDrawable) {
        return originDrawable.getConstantState().newDrawable();
    }
}

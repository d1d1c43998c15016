/*
 * A WebView that reports each scroll position change to an optional OnScrollChangedCallback after
 * the default handling runs. setOnScrollCallback replaces the single listener, and passing null
 * stops the reports.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动变化的WebView
 */
public class CompatibleScrollWebView extends WebView {

    private OnScrollChangedCallback mOnScrollCallback;

    public CompatibleScrollWebView(Context context) {
        super(context);
    }

    public CompatibleScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatibleScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument constructor exists only on API 21 and later, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CompatibleScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The new and old horizontal and vertical offsets are passed through unchanged.
        if (mOnScrollCallback!=null){
            mOnScrollCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollCallback(OnScrollChangedCallback onScrollCallback) {
        mOnScrollCallback = onScrollCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}

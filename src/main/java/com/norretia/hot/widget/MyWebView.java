/*
 * Adds nothing to CompatibleScrollWebView except its two constructors, so a layout can inflate it
 * with or without attributes.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WebView of the service detail page: the scroll-reporting CompatibleScrollWebView under the
 * name that page uses (its OnScrollChangedCallback is reached as MyWebView.OnScrollChangedCallback).
 */
public class MyWebView extends CompatibleScrollWebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

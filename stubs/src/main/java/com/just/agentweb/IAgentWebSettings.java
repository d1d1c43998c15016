// Stand-in for AgentWeb's settings contract (com.just.agentweb.IAgentWebSettings), written from the app's
// calls: it sets up a WebView's settings and hands them out.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    /** Applies these settings to the web view. */
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}

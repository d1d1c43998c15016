// Stand-in for AgentWeb's view holder (com.just.agentweb.WebCreator): gives the AgentWeb's WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}

// Stand-in for AgentWeb's URL loader (com.just.agentweb.IUrlLoader): loads into the AgentWeb's WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}

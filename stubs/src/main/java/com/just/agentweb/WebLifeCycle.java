// Stand-in for AgentWeb's life-cycle hooks (com.just.agentweb.WebLifeCycle): the activity passes its
// resume, pause and destroy on to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}

// Stand-in for AgentWeb's default UI controller (com.just.agentweb.AgentWebUIControllerImplBase): the hooks
// do nothing beyond what AgentWeb itself does; the app's UIController builds on it.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebUIControllerImplBase extends AbsAgentWebUIController {

    public AgentWebUIControllerImplBase() {
    }

    @Override
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onShowMainFrame() {
    }

    @Override
    public void onPermissionsDeny(String[] permissions, String permissionType, String action) {
    }
}

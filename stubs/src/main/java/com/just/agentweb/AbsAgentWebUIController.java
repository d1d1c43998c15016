// Stand-in for AgentWeb's UI hooks (com.just.agentweb.AbsAgentWebUIController), written from the app's use
// (its UIController is passed to setAgentWebUIController). AgentWeb shows and hides the error page itself
// and tells the controller through these hooks, which a subclass may override to add its own UI.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * AgentWeb's own controller has more abstract hooks, among them ones for JavaScript dialogs and
 * loading.
 */
public abstract class AbsAgentWebUIController {

    /** The main page failed to load; the error page is shown. */
    public abstract void onMainFrameError(WebView view, int errorCode, String description, String failingUrl);

    /** The main page is shown again (after a reload from the error page). */
    public abstract void onShowMainFrame();

    /** A page asked for permissions that were refused. */
    public abstract void onPermissionsDeny(String[] permissions, String permissionType, String action);
}

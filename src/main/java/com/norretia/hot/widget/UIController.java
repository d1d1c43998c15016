/*
 * Keeps AgentWeb's default handling of main-frame load errors and refused permissions, then adds a
 * toast showing the error description or the permission type.
 */
package com.norretia.hot.widget;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import com.just.agentweb.AgentWebUIControllerImplBase;

/**
 * The web page's own UI hooks for AgentWeb: a short toast when the page cannot load or a
 * permission it asked for was refused.
 */
public class UIController extends AgentWebUIControllerImplBase {

    /**
     * Used to check that the screen is still open and to get the application context for the
     * toast.
     */
    private final Activity mActivity;

    public UIController(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onMainFrameError(WebView view, int errorCode, String description, String failingUrl) {
        super.onMainFrameError(view, errorCode, description, failingUrl);
        toast(description);
    }

    @Override
    public void onPermissionsDeny(String[] permissions, String permissionType, String action) {
        super.onPermissionsDeny(permissions, permissionType, action);
        toast(permissionType);
    }

    private void toast(String text) {
        // Null or empty text shows nothing, and so does a finishing activity, so no toast appears
        // after the page has closed. The application context keeps the toast from holding on to
        // the activity.
        if (text != null && text.length() > 0 && !mActivity.isFinishing()) {
            Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Exposes share and close to JavaScript in a WebView page. share checks the storage write
 * permission on the UI thread. If it is missing, it requests it, showing a rationale dialog first
 * when the system says one is due. If it is granted, it builds a thumbnail from the image URL and
 * passes everything to ShareUtils.htmlShare. A call that leads to a permission request shares
 * nothing, so the page must call share again after a grant. close finishes the hosting activity.
 */
package com.norretia.hot.external;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.R;
import com.norretia.hot.util.PermissionDialogUtils;
import com.norretia.hot.util.ShareUtils;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.umeng.socialize.media.UMImage;

public class MyPhone {
    private Activity mActivity;
    private WebView mWebView;

    public MyPhone(Activity activity, WebView webview) {
        mActivity = activity;
        mWebView = webview;
    }

    /**
     * The annotation is what makes the method callable from page script on newer Android versions.
     */
    @JavascriptInterface
    public void share(final int[] platform, final String shareUrl, final String title, final String des, final String imageUrl) {
        // The page calls in on its bridge thread; the dialogs need the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 是否应该显示请求权限的 rationale 对话框
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // 解释为什么需要这个权限，并在用户单击确定后请求权限
                        final CustomDialog dialog = PermissionDialogUtils.showPermissionDialog(mActivity, mActivity.getResources().getString(R.string.app_name) + "需要" + mActivity.getResources().getString(R.string.permission_STORAGE)+"，以便正常使用分享功能");
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // 2050 is the request code the activity receives back in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2050);
                            }
                        });
                        // With back and outside taps disabled, the button is the only way out of
                        // the dialog, and it always leads to the permission request.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    } else {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2050);
                    }
                } else {
                    UMImage thumb = new UMImage(mActivity, imageUrl);
                    ShareUtils.htmlShare(mActivity, platform, shareUrl, title, des, thumb, mWebView);
                }
            }
        });
    }

    /**
     * Finishes the activity that hosts the WebView, ending the page along with it.
     */
    @JavascriptInterface
    public void close() {
        mActivity.finish();
    }
}

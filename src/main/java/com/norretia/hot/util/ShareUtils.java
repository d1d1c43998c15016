/*
 * Opens a share dialog with a chosen set of platform buttons. Each entry point picks which
 * platform array to pass, forwards the content fields to ShareDialog (or to HtmlShareDialog for
 * web pages) and shows the dialog at once. The dialogs do the actual sharing.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.webkit.WebView;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.widget.dialog.HtmlShareDialog;
import com.norretia.hot.widget.dialog.ShareDialog;
import com.umeng.socialize.media.UMImage;

/**
 * 分享弹框的调用工具类
 */

public class ShareUtils {

    /**
     * Codes placed in the arrays below. Their numeric values are what the dialogs receive to build
     * their buttons.
     */
    public static final int SHARE_CIRCLE = 1;
    public static final int SHARE_WEIXIN = 2;
    public static final int SHARE_SINA = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_COLLECT = 5;
    public static final int SHARE_INTERESTE =6;
    /**
     * platforn holds the four share targets. platform adds SHARE_COLLECT and platformI adds
     * SHARE_INTERESTE, giving two variants with five buttons.
     */
    private static final int[] platforn = {SHARE_CIRCLE, SHARE_WEIXIN, SHARE_SINA, SHARE_QQ}; // 四平台
    private static final int[] platform = {SHARE_CIRCLE, SHARE_WEIXIN, SHARE_SINA, SHARE_QQ, SHARE_COLLECT}; // 五平台
    private static final int[] platformI = {SHARE_CIRCLE, SHARE_WEIXIN, SHARE_SINA, SHARE_QQ, SHARE_INTERESTE}; // 五平台




    public static void share(Activity activity, String shareUrl, String title, String des, UMImage image, String shareImageUrl) {
        // Shares content with the four-platform set and no extra action button.
        ShareDialog shareDialog = new ShareDialog(activity, platforn, shareUrl, title, des, image, shareImageUrl);
        shareDialog.show();
    }

    /**
     * 分享
     *
     * @param activity
     * @param title    标题
     * @param des      内容
     * @param image    缩略图
     * @param shareUrl 链接
     */
    public static void share(Activity activity, String shareUrl, String title, String des, UMImage image, String shareImageUrl,
                             String collectStatus, BasePresenter basePresenter, String id) {
        // Uses the five-button set with SHARE_COLLECT. collectStatus, basePresenter and id go to
        // the dialog along with the content fields.
        ShareDialog shareDialog = new ShareDialog(activity, platform, shareUrl, title, des, image, shareImageUrl,
                collectStatus, basePresenter, id);
        shareDialog.show();
    }

    public static void shareInterest(Activity activity, String shareUrl, String title, String des, UMImage image, String shareImageUrl,
                             String inteste, BasePresenter basePresenter, String id) {
        // Calls the same ShareDialog constructor as the collect variant, but passes platformI and
        // puts inteste where collectStatus goes.
        ShareDialog shareDialog = new ShareDialog(activity, platformI, shareUrl, title, des, image, shareImageUrl,
                inteste, basePresenter, id);
        shareDialog.show();
    }

    /**
     * The caller supplies the platform array directly, and the WebView is passed on to
     * HtmlShareDialog.
     */
    public static void htmlShare(Activity activity, int[] platform, String shareUrl, String title, String des, UMImage image, WebView webView) {
        HtmlShareDialog htmlShareDialog = new HtmlShareDialog(activity, platform, shareUrl, title, des, image, webView);
        htmlShareDialog.show();
    }
}

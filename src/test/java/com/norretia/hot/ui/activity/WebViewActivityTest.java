/*
 * Robolectric tests for WebViewActivity. Each test launches it through startWebView from a bare
 * host Activity and rebuilds it from the recorded intent. The first test covers a tag-opened page:
 * the MyPhone bridge registered as "Android" asks for storage permission, then opens the HTML
 * share sheet, reports each result back to the page through a javascript: URL, and closes the
 * activity. The second test opens a service page with its bean, whose share button picks a
 * platform by whether that app is installed. Every test starts from a fresh server, a logged-in
 * user and cleared ShareAction static fields.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.common.Const;
import com.norretia.hot.external.MyPhone;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.hot.widget.dialog.HtmlShareDialog;
import com.norretia.hot.widget.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The common web page: the Mine tab's pages opened by tag (the H5 page from the stand-in, the
 * MyPhone bridge that shares and closes), and a private service page opened with its bean, whose
 * share button fetches the share data (100000046) and shares through the Umeng stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Only launches WebViewActivity; its shadow records the started intent, which started() reads
     * back.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
        // ShareAction keeps its last share in static fields that outlive a test, so they are
        // cleared here. Otherwise a later assertNull(LAST_PLATFORM) could see an earlier test's
        // share.
        ShareAction.LAST_PLATFORM = null;
        ShareAction.LAST_URL = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Consumes the intent that the last startWebView call queued on the host, so call it once per
     * start. Building from that intent passes the extras, such as the title, url, tag and bean,
     * into the new activity.
     */
    private WebViewActivity started() {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    private static WebView webView(WebViewActivity activity) {
        // Expects the WebView to be the first child of the fl_web container, where the activity
        // puts it; any other layout fails this cast.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.fl_web)).getChildAt(0);
    }

    @Test
    public void theLevelPageLoadsAndItsBridgeSharesAndCloses() throws Exception {
        String url = String.format(Const.commonConstEntity.getUserLevel(), Const.commonConstEntity.getTOKEN(),
                Const.commonConstEntity.getUSER_ID());
        WebViewActivity.startWebView(host, host.getString(R.string.higncustom), url, "USERLEVEL");
        WebViewActivity activity = started();
        WebView web = webView(activity);

        assertEquals(host.getString(R.string.higncustom), ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
        // Pages opened by tag hide the toolbar share button; sharing goes only through the bridge.
        assertEquals(View.GONE, activity.findViewById(R.id.app_share).getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(url.contains("userId=u10001"));
        assertTrue(DetailTestSupport.loadPage(web).contains("<body>"));

        // The test calls the bridge object directly, as the page's script would through
        // window.Android.
        MyPhone bridge = (MyPhone) shadowOf(web).getJavascriptInterface("Android");
        String page = StubServer.baseUrl() + "/h5/level.html?share=1";
        // The same share call is reused for each attempt below, so only the permission and install
        // state changes between runs.
        Runnable share = () -> bridge.share(new int[]{1, 2, 3, 4}, page, "会员等级", "查看我的等级", StubServer.baseUrl() + "/img/level.png");
        // Without the storage permission the bridge asks for it (request 2050) and shares nothing.
        DetailTestSupport.fromPage(share);
        AppTestSupport.idle();
        assertEquals(2050, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(ShadowDialog.getLatestDialog() instanceof HtmlShareDialog);
        // Once refused, it first says why, and asks again from that dialog's button.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        DetailTestSupport.fromPage(share);
        AppTestSupport.idle();
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why instanceof CustomDialog);
        DetailTestSupport.withText(why.getWindow().getDecorView(), activity.getString(R.string.ensure)).performClick();
        AppTestSupport.idle();
        // Pressing the confirm button must both dismiss the dialog and request the permission
        // again with the same code.
        assertFalse(why.isShowing());
        assertEquals(2050, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting the permission on the application lets the next share skip the request and open
        // HtmlShareDialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailTestSupport.fromPage(share);
        AppTestSupport.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof HtmlShareDialog);
        // No WeChat on the phone: the page hears so.
        DetailTestSupport.clickTile(sheet, R.id.share_dialog_recycler, "微信好友");
        AppTestSupport.idle();
        // With the target app absent nothing reaches ShareAction; the failure goes back to the
        // page as a Hybrid.shareResult call that carries the not-installed message.
        assertNull(ShareAction.LAST_PLATFORM);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:Hybrid.shareResult("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("未安装微信"));

        // After the app's package is installed, the share is started again to get a fresh sheet.
        DetailTestSupport.install(SHARE_MEDIA.WEIXIN.getAppPackage());
        DetailTestSupport.fromPage(share);
        AppTestSupport.idle();
        DetailTestSupport.clickTile(ShadowDialog.getLatestDialog(), R.id.share_dialog_recycler, "微信好友");
        AppTestSupport.idle();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.LAST_PLATFORM);
        // The URL shared is exactly the page URL that the bridge was given.
        assertEquals(page, ShareAction.LAST_URL);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:Hybrid.shareResult("));

        bridge.close();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPrivateServicePageSharesToWeiboAndQqOnceTheyAreInstalled() throws Exception {
        // Request body for api call 100000016. The reply is parsed with a TypeToken because the
        // generic EnjoyEnity type inside BaseResponseEntity is erased at runtime.
        JsonObject req = new JsonObject();
        req.addProperty("serviceTab", 5);
        req.addProperty("pageNo", 1);
        req.addProperty("pageSize", 10);
        BaseResponseEntity<EnjoyEnity> list = new Gson().fromJson(DetailTestSupport.api("100000016", req),
                new TypeToken<BaseResponseEntity<EnjoyEnity>>() { }.getType());
        EnjoyEnity.PrivateServiceListBean bean = null;
        for (EnjoyEnity.PrivateServiceListBean b : list.getData().getPrivateServiceList()) {
            if ("102".equals(b.getPrivateServiceId())) {
                bean = b;
            }
        }
        WebViewActivity.startWebView(host, "", bean.getSkipUrl(), "2", bean);
        WebViewActivity activity = started();
        assertEquals("私人健身教练预约", ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
        assertEquals(bean.getSkipUrl(), shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(DetailTestSupport.loadPage(webView(activity)).contains("私人健身教练预约"));

        DetailTestSupport.tap(activity.findViewById(R.id.app_share));
        // Waits rather than idling once, because the share data is fetched before the sheet opens.
        AppTestSupport.idleUntil("share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        DetailTestSupport.clickTile(ShadowDialog.getLatestDialog(), R.id.share_dialog_recycler, "新浪微博");
        AppTestSupport.idle();
        // Without the app the user only gets a toast, and no share is recorded.
        assertEquals("未安装新浪微博", DetailTestSupport.toast());
        assertNull(ShareAction.LAST_PLATFORM);

        DetailTestSupport.install(SHARE_MEDIA.SINA.getAppPackage());
        AppTestSupport.idle();
        DetailTestSupport.tap(activity.findViewById(R.id.app_share));
        // Also requires isShowing so that the dismissed sheet from the first attempt is not taken
        // for the new one.
        AppTestSupport.idleUntil("share sheet again", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        DetailTestSupport.clickTile(ShadowDialog.getLatestDialog(), R.id.share_dialog_recycler, "新浪微博");
        AppTestSupport.idle();
        assertEquals(SHARE_MEDIA.SINA, ShareAction.LAST_PLATFORM);
        assertTrue(ShareAction.LAST_TEXT, ShareAction.LAST_TEXT.contains("私人健身教练预约"));
        // The text share holds the page URL with "&goto=wb" appended. That suffix uses "&", which
        // assumes the skipUrl already has a query string.
        assertTrue(ShareAction.LAST_TEXT, ShareAction.LAST_TEXT.contains(bean.getSkipUrl() + "&goto=wb"));
        assertEquals("分享成功", DetailTestSupport.toast());

        // QQ gets the picture fetched first, then the card.
        DetailTestSupport.install(SHARE_MEDIA.QQ.getAppPackage());
        DetailTestSupport.tap(activity.findViewById(R.id.app_share));
        AppTestSupport.idleUntil("share sheet for QQ", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        DetailTestSupport.clickTile(ShadowDialog.getLatestDialog(), R.id.share_dialog_recycler, "QQ好友");
        // The QQ share only lands after the picture download, so the test waits on LAST_PLATFORM
        // instead of a single idle.
        AppTestSupport.idleUntil("shared to QQ", () -> ShareAction.LAST_PLATFORM == SHARE_MEDIA.QQ);
        // QQ gets the same URL, marked with "&goto=qq".
        assertEquals(bean.getSkipUrl() + "&goto=qq", ShareAction.LAST_URL);
    }
}

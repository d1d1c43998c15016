/*
 * Hosts a MyWebView created in code and added to fl_web, set up from the intent extras that the
 * static starters write. The tag starter passes a title, a URL and a tag. The service starters
 * also pass the service type and id, and a non-empty id shows the share button. Share asks the
 * presenter for share data. getShareDataScuuess stores the result in model and opens the share
 * sheet, and refreshCollectStatus updates that stored model. Back first walks the web history, and
 * onDestroy detaches and destroys the view.
 */
package com.norretia.hot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.external.MyPhone;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.presenter.WebViewPresenter;
import com.norretia.hot.presenter.view.WebViewView;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.ShareUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.MyWebView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

/**
 * Common web page: the level, guarantee, rights and sport pages (opened with a tag), and the
 * private service pages of PriCompanyFragment (opened with a service type and its bean, which
 * adds the share button). The page reaches the app through the MyPhone bridge, named "Android" as on the other web pages.
 */
public class WebViewActivity extends MVPBaseActivity<WebViewView, WebViewPresenter> implements WebViewView {
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_share)
    ImageView appShare;
    @BindView(R.id.fl_web)
    FrameLayout flWeb;

    /**
     * Built in onCreate rather than taken from the layout, then detached and destroyed in
     * onDestroy.
     */
    private MyWebView webView;
    private String title;
    private String tag;
    private String type;
    private String serviceId;
    /**
     * Holds the last share data received. It is null until the first share request succeeds, and
     * until then refreshCollectStatus does nothing.
     */
    private ShareDataEntity model;

    /**
     * Opens a page by its tag: USERLEVEL, GUARANTEE, RIGHTS or SPORTDATA.
     */
    public static void startWebView(Activity activity, String title, String url, String tag) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("TAG", tag);
        activity.startActivity(intent);
    }

    /**
     * Opens a sign-up activity page (type "3").
     */
    public static void startWebView(Activity activity, String title, String url, String type, ActivityEntity.ActListBean bean) {
        // Both bean kinds are reduced to the same id and service name, and the name is used only
        // when the title is empty.
        startService(activity, title, url, type, bean.getPrivateServiceId(), bean.getServiceName());
    }

    /**
     * Opens a private service page (type "2").
     */
    public static void startWebView(Activity activity, String title, String url, String type, EnjoyEnity.PrivateServiceListBean bean) {
        startService(activity, title, url, type, bean.getPrivateServiceId(), bean.getServiceName());
    }

    private static void startService(Activity activity, String title, String url, String type, String serviceId, String serviceName) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // An empty title falls back to the service name. For example, a title of "" with a service
        // name of "Yoga" shows "Yoga".
        intent.putExtra("TITLE", TextUtils.isEmpty(title) ? serviceName : title);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("SERVICE_TYPE", type);
        intent.putExtra("SERVICE_ID", serviceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        tag = intent.getStringExtra("TAG");
        type = intent.getStringExtra("SERVICE_TYPE");
        serviceId = intent.getStringExtra("SERVICE_ID");
        appTitle.setText(title);
        // Only startService writes SERVICE_ID, so pages opened by tag never show the share button.
        appShare.setVisibility(TextUtils.isEmpty(serviceId) ? View.GONE : View.VISIBLE);
        webView = new MyWebView(this);
        // -1 is MATCH_PARENT, so the web view fills the frame in both width and height.
        flWeb.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link clicks load inside this view instead of opening an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A page opened without a title names itself.
                if (TextUtils.isEmpty(title)) {
                    appTitle.setText(pageTitle);
                }
            }
        });
        // JavaScript is enabled and the bridge is added before loadUrl, so scripts on the first
        // page can already reach the bridge.
        webView.addJavascriptInterface(new MyPhone(this, webView), "Android");
        String url = intent.getStringExtra("WEB_URL");
        // A missing URL is passed as an empty string instead of null, and any surrounding spaces
        // are trimmed.
        webView.loadUrl(url == null ? "" : url.trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        TCAgent.onPageStart(this, getTcName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        TCAgent.onPageEnd(this, getTcName());
    }

    private String getTcName() {
        // The analytics name is the tag for tag pages and the title otherwise. Start and end use
        // the same name, so they pair up.
        return TextUtils.isEmpty(tag) ? title : tag;
    }

    @OnClick({R.id.app_back, R.id.app_share})
    public void onViewClicked(View view) {
        // A click is handled only when isFastDoubleClick returns false. Otherwise both buttons
        // ignore it.
        if (!ButtonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.app_back:
                    onBackPressed();
                    break;
                case R.id.app_share:
                    // A sign-up activity shares as type "1", a service as type "2".
                    mvpPresenter.getShareData(serviceId, "3".equals(type) ? "1" : "2");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous web page while the view has history. It closes the activity
        // only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refreshCollectStatus(String collectStatus) {
        if (model != null) {
            model.setCollectStatus(collectStatus);
        }
    }

    @Override
    public void getShareDataScuuess(ShareDataEntity data) {
        model = data;
        // A null result or an empty skip URL is treated as a failure and shows the share-failed
        // toast instead of opening the share sheet.
        if (model != null && !TextUtils.isEmpty(model.getSkipUrl())) {
            ShareUtils.share(this, model.getSkipUrl(), model.getTitle(), model.getShareContext(),
                    new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl());
        } else {
            ToastUtils.showToastLong(this, getResources().getString(R.string.sharefail));
        }
    }

    @Override
    public void getShareDataFail(ShareDataEntity data) {
        ToastUtils.showToastShot(this, data == null ? getResources().getString(R.string.sharefail) : data.getErrorMsg());
    }

    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so share flows that return through another
        // app can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The view is taken out of its parent before destroy, and super.onDestroy runs last.
        flWeb.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}

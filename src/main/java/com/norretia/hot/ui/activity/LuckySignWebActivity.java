/*
 * Shows one web page full screen, loading the address from a string resource with JavaScript on.
 * MyPhoneEx is exposed to the page under the name "Android". Back first walks the page's own
 * history, and every way of closing uses a fade.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.external.MyPhoneEx;

/**
 * 首页下拉"二楼"：每日一签网页（地址见 res/values/settings.xml），网页可经 Android.share / Android.close 分享或关闭
 */
public class LuckySignWebActivity extends BaseActivity {

    @BindView(R.id.wv_lucky_sign)
    WebView wvLuckySign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_sign_web);
        ButterKnife.bind(this);
        wvLuckySign.getSettings().setJavaScriptEnabled(true);
        wvLuckySign.addJavascriptInterface(new MyPhoneEx(this, wvLuckySign), "Android");
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to a
        // browser.
        wvLuckySign.setWebViewClient(new WebViewClient());
        wvLuckySign.loadUrl(getString(R.string.setting_h5_lucky_sign));
    }

    @OnClick(R.id.iv_lucky_close)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and only closes the activity when there is no
        // page left to go back to.
        if (wvLuckySign.canGoBack()) {
            wvLuckySign.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade is applied in finish, so the close button and back both get it.
        overridePendingTransition(R.anim.fade_enter_exit, R.anim.fade_enter_exit);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the view is still attached.
        wvLuckySign.destroy();
        super.onDestroy();
    }
}

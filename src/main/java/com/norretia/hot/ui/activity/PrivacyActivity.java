/*
 * Shows a fixed privacy statement screen with a titled bar and a back button that closes it. It
 * reports the time the screen is visible to the TCAgent analytics agent.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 隐私声明：隐私政策全文
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.app_title)
    TextView appTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // ButterKnife.bind must run after setContentView, because it finds the annotated views in
        // the inflated layout. Before this call, appTitle is still null.
        ButterKnife.bind(this);
        appTitle.setText(R.string.privacy_statement);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart must equal the one in onPageEnd so the agent pairs
        // the two calls into a single visit.
        TCAgent.onPageStart(this, "隐私声明");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "隐私声明");
    }

    @OnClick(R.id.app_back)
    public void onViewClicked(View view) {
        finish();
    }
}

/*
 * Shows a static about screen. In onCreate it sets the title and fills the version label from the
 * package manager, and it reports page start and end to TCAgent as the screen resumes and pauses.
 */
package com.norretia.hot.ui.activity;

import android.content.pm.PackageManager;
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
 * 关于我们：应用图标、名称和当前版本
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.tv_about_version)
    TextView tvAboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        appTitle.setText(R.string.about_us);
        // Starts empty so the format call below still gets an argument if the lookup throws.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本号时只显示前缀
        }
        tvAboutVersion.setText(getString(R.string.about_version, versionName));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // reported as one page view.
        TCAgent.onPageStart(this, "关于我们");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "关于我们");
    }

    @OnClick(R.id.app_back)
    public void onViewClicked(View view) {
        finish();
    }
}

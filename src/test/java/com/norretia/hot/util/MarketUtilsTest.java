/*
 * Checks MarketUtils.getFilterInstallMarkets against Robolectric's shadow package manager, where
 * packages are installed by hand. The result holds only packages that are both installed and on
 * the utility's own list of markets. Its order comes from that list rather than from the list the
 * caller passes in.
 */
package com.norretia.hot.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.norretia.hot.model.MarketEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "rate this app" list offers the known markets that are installed, in the known order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketUtilsTest {

    /**
     * Sets the package name both on the PackageInfo and on its ApplicationInfo, plus a version
     * name, before the shadow package manager installs it.
     */
    private static PackageInfo installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        return info;
    }

    @Test
    public void onlyKnownInstalledMarketsInTheKnownOrder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(installed("com.xiaomi.market"));
        shadowOf(app.getPackageManager()).installPackage(installed("com.tencent.android.qqdownloader"));
        // An installed package that is not a known market is left out, and so is a known market in
        // the caller's list that is not installed.
        shadowOf(app.getPackageManager()).installPackage(installed("com.example.browser"));
        ArrayList<String> pkgs = new ArrayList<>(Arrays.asList("com.xiaomi.market", "com.example.browser",
                "com.tencent.android.qqdownloader", "com.huawei.appmarket"));
        List<MarketEntity> markets = MarketUtils.getFilterInstallMarkets(app, pkgs);
        assertEquals(2, markets.size());
        // The caller listed the other market first, yet this one comes first, so the order comes
        // from the utility's known list.
        assertEquals("com.tencent.android.qqdownloader", markets.get(0).getPackageName());
        assertEquals("com.xiaomi.market", markets.get(1).getPackageName());
        // An empty list of candidates gives an empty result, not null.
        assertEquals(0, MarketUtils.getFilterInstallMarkets(app, new ArrayList<String>()).size());
    }
}

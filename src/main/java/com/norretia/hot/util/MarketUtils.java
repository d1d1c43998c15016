/*
 * Finds app markets in two steps. getInstalledMarketPkgs asks the package manager which activities
 * can view a market details link for this app, keeping each package once. getFilterInstallMarkets
 * then keeps only the known market packages from that list, in KNOWN_MARKETS order. It fills a
 * MarketEntity for each one from its installed package info.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.norretia.hot.model.MarketEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the app markets installed on the phone, for the "rate this app" list.
 */
public class MarketUtils {

    /** The markets the list offers, in the order it shows them. */
    static final List<String> KNOWN_MARKETS = Arrays.asList(
            "com.tencent.android.qqdownloader", // 应用宝
            "com.qihoo.appstore",               // 360手机助手
            "com.baidu.appsearch",              // 百度手机助手
            "com.xiaomi.market",                // 小米应用商店
            "com.huawei.appmarket",             // 华为应用市场
            "com.oppo.market",                  // OPPO软件商店
            "com.heytap.market",                // OPPO软件商店 (新)
            "com.bbk.appstore",                 // vivo应用商店
            "com.meizu.mstore",                 // 魅族应用商店
            "com.wandoujia.phoenix2",           // 豌豆荚
            "com.pp.assistant",                 // PP助手
            "com.lenovo.leos.appstore",         // 联想应用商店
            "zte.com.market",                   // 中兴应用商店
            "com.sec.android.app.samsungapps",  // 三星应用商店
            "com.android.vending");             // Google Play

    /**
     * The packages of the installed apps that open "market://details?id=..." links.
     */
    public static ArrayList<String> getInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<>();
        if (context == null) {
            return pkgs;
        }
        // The link names this app's own package, but only which apps resolve the market scheme
        // matters here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Flag 0 returns all matching activities, not only default ones. A market with several
        // matching activities would appear several times, hence the duplicate check below.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null) {
            return pkgs;
        }
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            if (!TextUtils.isEmpty(pkg) && !pkgs.contains(pkg)) {
                pkgs.add(pkg);
            }
        }
        return pkgs;
    }

    /**
     * The known markets among pkgs that are installed, in the known order, each with its name,
     * icon, package and version. Empty when pkgs is null or empty.
     */
    public static List<MarketEntity> getFilterInstallMarkets(Context context, ArrayList<String> pkgs) {
        List<MarketEntity> markets = new ArrayList<>();
        // Returns an empty list before touching the package manager when there is nothing to
        // match.
        if (context == null || pkgs == null || pkgs.size() == 0) {
            return markets;
        }
        PackageManager pm = context.getPackageManager();
        // Loads every installed package once, then searches that list for each known market.
        List<PackageInfo> installed = pm.getInstalledPackages(0);
        for (String known : KNOWN_MARKETS) {
            // The order comes from the outer loop over KNOWN_MARKETS, not from pkgs, so the result
            // always follows the fixed order. Packages in pkgs that are not known are dropped.
            if (!pkgs.contains(known)) {
                continue;
            }
            for (PackageInfo info : installed) {
                if (known.equals(info.packageName)) {
                    MarketEntity entity = new MarketEntity();
                    entity.setAppName(info.applicationInfo.loadLabel(pm).toString());
                    entity.setAppIcon(info.applicationInfo.loadIcon(pm));
                    entity.setPackageName(info.packageName);
                    entity.setVersionCode(info.versionCode);
                    entity.setVersionName(info.versionName);
                    markets.add(entity);
                    // Stops at the first match, so each market yields at most one entity.
                    break;
                }
            }
        }
        return markets;
    }
}

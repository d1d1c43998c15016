// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig), a host service
// that is not rebuilt here. The keys are only kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinId, weixinSecret;
    public static String sinaKey, sinaSecret, sinaRedirectUrl;
    public static String qqId, qqKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}

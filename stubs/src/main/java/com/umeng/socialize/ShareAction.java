// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction), a host service that
// is not rebuilt here. No social app is reached: share() keeps what it was asked to share in the LAST_*
// statics a run can read, then reports onStart and onResult to the callback on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    public static volatile SHARE_MEDIA LAST_PLATFORM;
    public static volatile String LAST_TITLE;
    public static volatile String LAST_TEXT;
    public static volatile String LAST_URL;
    public static volatile UMImage LAST_IMAGE;

    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMWeb web;
    private UMImage image;

    /**
     * The activity is ignored here, while the SDK shares from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        LAST_PLATFORM = platform;
        LAST_TITLE = web != null ? web.title : null;
        LAST_TEXT = text != null ? text : (web != null ? web.description : null);
        LAST_URL = web != null ? web.url : null;
        LAST_IMAGE = image != null ? image : (web != null ? web.thumb : null);
        final UMShareListener listener = callback;
        final SHARE_MEDIA media = platform;
        if (listener == null) {
            return;
        }
        // This always reports success after onStart and never calls onError or onCancel. In the
        // SDK, the result depends on what the social app reports back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onResult(media);
            }
        });
    }
}

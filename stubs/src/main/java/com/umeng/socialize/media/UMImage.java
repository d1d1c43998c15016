// Stand-in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage), a host service that
// is not rebuilt here. It only holds the image (a URL or a Bitmap) that a share carries.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public final String url;
    public final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return url != null ? url : (bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() : "");
    }
}

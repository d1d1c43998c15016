package com.norretia.hot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * 图片加载（Glide）
 */
public class GlideUtils {

    public void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void displayBitmap(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).asBitmap().load(url).into(imageView);
    }

    /**
     * 首页轮播图：圆角
     */
    public void display_home_banner(int radius, ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    public void loadRoundImage(Context context, int radius, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    public void loadRoundImage(Context context, int radius, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder)
                        .transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))))
                .into(imageView);
    }

    /**
     * 只有上边两个角是圆角
     */
    public void loadTopRoundImage(Context context, int radius, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new TopRoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 管家头像：圆形
     */
    public void displaypersonButler(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    private static class TopRoundedCorners extends BitmapTransformation {
        private final int radius;

        TopRoundedCorners(int radius) {
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = radius;
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, w, h), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("TopRoundedCorners" + radius).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof TopRoundedCorners && ((TopRoundedCorners) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("TopRoundedCorners" + radius).hashCode();
        }
    }
}

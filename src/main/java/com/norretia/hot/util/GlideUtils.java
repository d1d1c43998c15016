/*
 * Wraps Glide loads into image views. Most of them are centre-cropped and then passed through the
 * private Round transformation, which redraws the bitmap clipped to a rounded rectangle. The
 * radius and the top-only flag pick the shape. Integer.MAX_VALUE is capped to half the shorter
 * side, so it gives a full round end.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 图片加载（Glide）
 */
public class GlideUtils {

    public void display(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void displayBitmap(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).asBitmap().into(imageView);
    }

    /**
     * 首页轮播图：圆角
     */
    public void display_home_banner(int radius, ImageView imageView, String url) {
        Context context = imageView.getContext();
        // CenterCrop runs first, so the rounding applies to the cropped, view-sized bitmap.
        Glide.with(context).load(url).transform(new CenterCrop(context), new Round(context, radius, false)).into(imageView);
    }

    public void loadRoundImage(Context context, int radius, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CenterCrop(context), new Round(context, radius, false)).into(imageView);
    }

    public void loadRoundImage(Context context, int radius, int placeholder, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context), new Round(context, radius, false)).into(imageView);
    }

    /**
     * 只有上边两个角是圆角
     */
    public void loadTopRoundImage(Context context, int radius, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CenterCrop(context), new Round(context, radius, true)).into(imageView);
    }

    /**
     * 管家头像：圆形
     */
    public void displaypersonButler(ImageView imageView, String url) {
        Context context = imageView.getContext();
        // Because the radius is capped to half the shorter side, a square view gets a circle and a
        // wider view gets a pill shape.
        Glide.with(context).load(url).transform(new CenterCrop(context), new Round(context, Integer.MAX_VALUE, false)).into(imageView);
    }

    /**
     * 圆角（radius 大于边长一半时为圆形）
     */
    private static class Round extends BitmapTransformation {
        private final int radius;
        private final boolean topOnly;

        Round(Context context, int radius, boolean topOnly) {
            super(context);
            this.radius = radius;
            this.topOnly = topOnly;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // Reuses a same-sized bitmap from Glide's pool when one is free, and otherwise creates
            // a new one.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Drawing a path with a shader of the source copies source pixels only inside the
            // path, which is how the corners are cut away.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = Math.min(radius, Math.min(w, h) / 2f);
            float b = topOnly ? 0 : r;
            Path path = new Path();
            // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left.
            // With topOnly the bottom pairs are zero, leaving the bottom corners square.
            path.addRoundRect(new RectF(0, 0, w, h), new float[]{r, r, r, r, b, b, b, b}, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id keys Glide's cache, so it includes both the radius and the flag. A 20 px
            // top-only rounding gives GlideUtils.Round20true.
            return "GlideUtils.Round" + radius + topOnly;
        }
    }
}

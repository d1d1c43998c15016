/*
 * Adapts Glide to the image picker's ImageLoader interface, loading local file paths as file URIs.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the image picker's files with Glide: thumbnails centre-cropped to the cell, previews
 * whole.
 */
public class GlideForImagePicker implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<Uri> request = Glide.with(activity).load(Uri.fromFile(new File(path))).centerCrop();
        // A zero or negative size skips override, so Glide sizes the thumbnail from the view
        // instead.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Previews ignore width and height and are neither cropped nor resized here.
        Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}

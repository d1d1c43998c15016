// Stand-in for ImagePicker's image-loading hook (com.lzy.imagepicker.loader.ImageLoader), written from the
// app's use (its GlideForImagePicker implements it): the picker's grid asks it to show each image file.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /** Shows the image file at path in the view, scaled to about width x height px. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Shows the image file full size; by default as displayImage does. */
    default void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        displayImage(activity, path, imageView, width, height);
    }

    default void clearMemoryCache() {
    }
}

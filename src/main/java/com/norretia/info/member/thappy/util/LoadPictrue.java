package com.norretia.info.member.thappy.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the avatar from a URL into an ImageView, showing errorRes while it loads and when it fails.
 */
public class LoadPictrue {

    public void load(String url, ImageView imageView, int errorRes) {
        if (TextUtils.isEmpty(url)) {
            if (errorRes != 0) {
                imageView.setImageResource(errorRes);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (errorRes != 0) {
            options = options.placeholder(errorRes).error(errorRes);
        }
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}

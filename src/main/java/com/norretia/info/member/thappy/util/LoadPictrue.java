package com.norretia.info.member.thappy.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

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
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url);
        if (errorRes != 0) {
            request = request.placeholder(errorRes).error(errorRes);
        }
        request.into(imageView);
    }
}

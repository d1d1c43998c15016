/*
 * Banner page holder for the convenient-banner library. createView inflates one page layout and
 * caches its image and title views in fields, and UpdateUI then fills those cached views for the
 * given item. createView must therefore run before UpdateUI on the same holder.
 */
package com.norretia.hot.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.BannerEntity;

public class BannerImageHolderView implements Holder<Object> {
    private ImageView imageView;
    private TextView textView;

    @Override
    public View createView(Context context) {
        // The context is cast to Activity to use its layout inflater, so the holder needs an
        // Activity context. Inflating with a null parent leaves the page's layout params to the
        // banner.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.fragment_home_banner, null);
        imageView = (ImageView) v.findViewById(R.id.fragment_home_img);
        textView = (TextView) v.findViewById(R.id.fragment_home_text);
        return v;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // Only MainBannerListBean items are shown; any other data leaves the views as they were.
        if (data instanceof BannerEntity.MainBannerListBean) {
            MyApplication.getGlideUtils().display_home_banner((int) context.getResources().getDimension(R.dimen.width_theme_margin_2), imageView,((BannerEntity.MainBannerListBean) data).getBannerUrl());
            textView.setText(((BannerEntity.MainBannerListBean) data).getBannerTitle());
        }
    }
}

/*
 * Pages through the image URLs passed in the intent, one full-screen image per page, with a
 * position label kept in step by a page-change listener. A missing URL list becomes an empty one,
 * so the adapter and the label never read null.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.SafeSettingEntity;
import com.norretia.hot.presenter.ImagePagerPrensenter;
import com.norretia.hot.presenter.view.ImagePagerView;

import java.util.ArrayList;

/**
 * 大图浏览："image_urls" 全部图片，"image_index" 打开时的那一张；点图片关闭
 */
public class ImagePagerActivity extends MVPBaseActivity<ImagePagerView, ImagePagerPrensenter> implements ImagePagerView {

    @BindView(R.id.vp_image)
    ViewPager vpImage;
    @BindView(R.id.tv_image_index)
    TextView tvImageIndex;

    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);
        urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        vpImage.setAdapter(new ImageAdapter());
        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager limits the index to the pages that exist, so the label reads the pager's
        // actual item. This also sets the label when index is 0 and no page change is reported.
        int index = getIntent().getIntExtra("image_index", 0);
        vpImage.setCurrentItem(index);
        showIndex(vpImage.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions are 0-based, so the label gets position + 1: position 2 with 5 URLs passes 3
        // and 5.
        tvImageIndex.setText(getString(R.string.image_index, position + 1, urls.size()));
    }

    @Override
    protected ImagePagerPrensenter createPresenter() {
        return new ImagePagerPrensenter();
    }

    @Override
    public void saveUserMsgSetSuccess(SafeSettingEntity data) {
    }

    @Override
    public void saveUserMsgSetFail(String msg) {
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is made for each page. The view itself is returned as the page key, which
            // isViewFromObject checks by identity and destroyItem removes.
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads through the shared image helper from MyApplication; the index always fits urls
            // because getCount returns urls.size().
            MyApplication.getGlideUtils().display(imageView, urls.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

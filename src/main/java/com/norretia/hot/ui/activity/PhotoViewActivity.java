/*
 * Shows the user's head image full screen. Glide loads the URI that LoginUtil.SetHeadUri returns
 * for the default-photo resource, with the same default as the placeholder. A tap anywhere
 * finishes the activity with a fade.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.util.LoginUtil;

/**
 * 头像大图：全屏显示用户头像（SPUtils "iconUrl"，没有时为默认头像），点击淡出关闭
 */
public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.iv_photo_view)
    ImageView ivPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        // The default photo is shown as the placeholder while the real image loads.
        Glide.with(this).load(LoginUtil.SetHeadUri(this, R.mipmap.default_photo))
                .placeholder(R.mipmap.default_photo).into(ivPhotoView);
    }

    @OnClick(R.id.fl_photo_view)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied inside finish, so a tap and back both fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}

/*
 * Binds service-review feedback entries to one image view. The view shows a picture when the entry
 * has picture URLs and collapses otherwise. Images are loaded through the application's shared
 * Glide helper.
 */
package com.norretia.hot.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.CommentListResponseEntity;

import java.util.List;

/**
 * 服务评价图片显示
 */
public class ShowImageAdapter extends BaseQuickAdapter<CommentListResponseEntity.FeedbackListBean, BaseViewHolder> {

    public ShowImageAdapter(int layoutResId, @Nullable List<CommentListResponseEntity.FeedbackListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentListResponseEntity.FeedbackListBean feedbackListBean) {
        ImageView imageView=baseViewHolder.getView(R.id.iv_img_01);
        // A null or empty URL list sets the view to GONE, so the row takes no space. Otherwise
        // each URL in the list is passed to that same view, in list order.
        if (feedbackListBean.getFeedbackPictureUrl()!=null&&!feedbackListBean.getFeedbackPictureUrl().isEmpty()){
            for (int i = 0; i < feedbackListBean.getFeedbackPictureUrl().size(); i++) {
                MyApplication.getGlideUtils().display((ImageView) baseViewHolder.getView(R.id.iv_img_01), feedbackListBean.getFeedbackPictureUrl().get(i));
            }
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }
}

/*
 * Binds feedback entries: time, type, text and, when pictures exist, a grid of thumbnails filled
 * by GrideViewAdapter. Tapping a thumbnail starts ImagePagerActivity with the tapped index and the
 * entry's full URL list. Entries without pictures hide both the grid and its spacer.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.CommentListResponseEntity;
import com.norretia.hot.ui.activity.CommentsListActivity;
import com.norretia.hot.ui.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈意见的adapter
 */
public class CommnetListAdapter extends BaseQuickAdapter<CommentListResponseEntity.FeedbackListBean, BaseViewHolder> {
    Context context;
    List<CommentListResponseEntity.FeedbackListBean> mdata;

    public CommnetListAdapter(int layoutResId, @Nullable List<CommentListResponseEntity.FeedbackListBean> data, CommentsListActivity commentsListActivity) {
        super(layoutResId, data);
        mdata=data;
        // The activity is kept as the Context both for the grid adapter and for starting the
        // preview.
        context = commentsListActivity;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentListResponseEntity.FeedbackListBean feedbackListBean) {
        GridView commentlistRv = baseViewHolder.getView(R.id.commentlist_rv);//图片的gridview
        View viewSpace = baseViewHolder.getView(R.id.view_space);

        // A null picture list and an empty one are handled the same way.
        if (feedbackListBean.getFeedbackPictureUrl()==null||feedbackListBean.getFeedbackPictureUrl().size() == 0) {
            commentlistRv.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
        } else {
            // A fresh grid adapter is made per bind, because the holder may be recycled from an
            // entry with other pictures.
            GrideViewAdapter adapter = new GrideViewAdapter(context, feedbackListBean.getFeedbackPictureUrl());
            commentlistRv.setAdapter(adapter);
            // The cast needs the bean's list to be an ArrayList at runtime. As an ArrayList it is
            // Serializable and goes into the Intent as one extra. For example, tapping the third
            // thumbnail sends image_index 2 together with all the URLs.
            final ArrayList<String> feedbackPictureUrl = (ArrayList<String>) feedbackListBean.getFeedbackPictureUrl();
            commentlistRv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intentPreview = new Intent(context, ImagePagerActivity.class);
                    intentPreview.putExtra("image_index", position);
                    intentPreview.putExtra("image_urls", feedbackPictureUrl);
                    context.startActivity(intentPreview);
                }
            });
            commentlistRv.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.VISIBLE);
        }
        baseViewHolder.setText(R.id.tv_time, feedbackListBean.getFeedbackUploadTime())
                .setText(R.id.tv_type, feedbackListBean.getFeedbackType())
                .setText(R.id.tv_massage_dec, feedbackListBean.getFeedbackContent());
    }
}

/*
 * Binds activity messages into list rows. Each row shows an image with rounded top corners, a
 * title, content and a time, and its endFlag decides whether the row is live or greyed out. Live
 * rows open a web page screen on tap through the listener from getListener, which passes the
 * message's skip URL and service fields. Ended rows show an end overlay and disable the card.
 */
package com.norretia.hot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.MessageEntity;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.ResourceUtils;

public class ActiveMsgAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {
    /**
     * Used both as the image-loading context and as the context that starts the web page screen.
     */
    private Activity mActivity;

    public ActiveMsgAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageEntity bean) {
        MyApplication.getGlideUtils().loadTopRoundImage(mActivity, 2, bean.getPictureUrl(), (ImageView) helper.getView(R.id.iv_act));
        helper.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_content, bean.getContent())
                .setText(R.id.tv_time, bean.getCreateTime());
        // Only endFlag "0" or "2" counts as live; any other value, null included, takes the ended
        // branch. Here setGone(id, false) hides the end overlay.
        if ("0".equals(bean.getEndFlag()) || "2".equals(bean.getEndFlag())) {
            helper.setGone(R.id.fl_act_end, false).setTextColor(R.id.tv_title, ResourceUtils.getColor(R.color.text_333)).setTextColor(R.id.tv_content, ResourceUtils.getColor(R.color.text_666));
            helper.getView(R.id.cardView_act_book).setEnabled(true);
            helper.getView(R.id.cardView_act_book).setOnClickListener(getListener(bean));
        } else {
            helper.setGone(R.id.fl_act_end, true).setTextColor(R.id.tv_title, ResourceUtils.getColor(R.color.ActiveMsg_tv_CCCCCC)).setTextColor(R.id.tv_content, ResourceUtils.getColor(R.color.ActiveMsg_tv_CCCCCC));
            // A disabled view does not fire its click listener. So a listener left on this
            // recycled card from an earlier live binding does nothing.
            helper.getView(R.id.cardView_act_book).setEnabled(false);
        }


    }

    @NonNull
    private View.OnClickListener getListener(final MessageEntity bean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到H5页面
                WebViewActServiceActivity.openActivity(mActivity, "",
                        bean.getSkipUrl(),
                        bean.getPrivateServiceId(),
                        bean.getServiceType(),
                        bean.getServiceCode(),
                        bean.getServiceName());
            }
        };
    }
}

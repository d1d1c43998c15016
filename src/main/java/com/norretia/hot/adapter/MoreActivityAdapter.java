/*
 * Binds activity entries into rows with a banner image, a name, a time label and an interest
 * count, the last two built by StringUtils. Whether the bottom divider is hidden or removed
 * depends on the row's adapter position.
 */
package com.norretia.hot.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.util.StringUtils;

import java.util.List;

public class MoreActivityAdapter extends BaseQuickAdapter<ActivityEntity.ActListBean, BaseViewHolder> {
    public MoreActivityAdapter(int layoutResId, @Nullable List<ActivityEntity.ActListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityEntity.ActListBean bean) {

        MyApplication.getGlideUtils().display((ImageView) helper.getView(R.id.iv_act),bean.getBannerMediaUrl());
        helper.setText(R.id.tv_name, bean.getServiceName())
                .setText(R.id.tv_time, StringUtils.getReasonableTimeStringBuilder(bean.getCurrentTime(), bean.getStartTime(), bean.getEndTime()))
                 .setText(R.id.tv_interested, StringUtils.getInterestedStringBuilder(bean.getInterestCount()));
        // The row at getItemCount() - 2 sets its bottom divider GONE, which removes its space.
        // Every other row sets it INVISIBLE, which hides it but keeps the space.
        if (helper.getAdapterPosition() == getItemCount() - 2) {
            helper.setGone(R.id.view_bottom, false);
        } else {
            helper.setVisible(R.id.view_bottom,false);
        }
    }
}

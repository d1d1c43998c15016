/*
 * Binds date-activity cards with a topic, a subtopic and a background image loaded through the
 * app's image helper. The first card gets extra leading padding so the row starts inset.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.model.entity.HappinessDateEntity;

import java.util.List;

/**
 * 与幸福约会列表adapter
 */
public class DateWithHappinessAdapter extends BaseQuickAdapter<HappinessDateEntity.HappyAppointmentListBean, BaseViewHolder> {

    private Context context;
    private List<HappinessDateEntity.HappyAppointmentListBean> happyAppointmentListBeanList;

    public DateWithHappinessAdapter(int layoutResId, @Nullable List<HappinessDateEntity.HappyAppointmentListBean> data, BaseActivity cityWeatherActivity) {
        super(layoutResId, data);
        context = cityWeatherActivity;
        happyAppointmentListBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HappinessDateEntity.HappyAppointmentListBean item) {
        FrameLayout flItemHappiness = helper.getView(R.id.fl_item_happiness);
        // Let d be dimen_15. Position 0 gets padding d on its left and right, and every other card
        // gets d on the right only. So the row's start and each gap between cards are all d wide.
        // Resources come from the base class's mContext, not the context field.
        if (helper.getLayoutPosition() == 0) {
            flItemHappiness.setPadding((int) (mContext.getResources().getDimension(R.dimen.dimen_15)), 0, (int) (mContext.getResources().getDimension(R.dimen.dimen_15)), 0);
        } else {
            flItemHappiness.setPadding(0, 0, (int) (mContext.getResources().getDimension(R.dimen.dimen_15)), 0);
        }
        helper.setText(R.id.tv_title, item.getTopic())
                .setText(R.id.tv_subtitle, item.getSubTopic());

        ImageView imageView = helper.getView(R.id.iv_bg);
        MyApplication.getGlideUtils().display(imageView, item.getImgUrl());
    }
}

/*
 * Binds recommended local services into rows showing a picture, a name, a booking badge and a time
 * label. The label and badge depend on the service type. Type 3 computes its label from the
 * current time and the campaign start and end through StringUtils.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.LocalServiceEntity;
import com.norretia.hot.ui.activity.CityWeatherActivity;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.StringUtils;

import java.util.Date;
import java.util.List;

public class LocalServiceAdapter extends BaseQuickAdapter<LocalServiceEntity.CommendLocalPriSerBean, BaseViewHolder> {
    private List<LocalServiceEntity.CommendLocalPriSerBean> commendLocalPriSer;
    private Context context;

    /**
     * The activity is kept only as the Context for resources and image loading. commendLocalPriSer
     * is the same list the base adapter holds.
     */
    public LocalServiceAdapter(int layoutResId, @Nullable List<LocalServiceEntity.CommendLocalPriSerBean> data, CityWeatherActivity cityWeatherActivity) {
        super(layoutResId, data);
        commendLocalPriSer = data;
        this.context = cityWeatherActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalServiceEntity.CommendLocalPriSerBean item) {
        helper.setText(R.id.tv_homeTab_title, item.getServiceName());
        String serviceType = item.getServiceType();//服务类型
        ImageView ivBook = helper.getView(R.id.iv_book);
        TextView tvHomeTabTime = helper.getView(R.id.tv_homeTab_time);

        //活动时间
        String currentTime = item.getCurrentTime();
        String campaignStartTime = item.getCampaignStartTime();
        String campaignEndTime = item.getCampaignEndTime();

        MyApplication.getGlideUtils().loadRoundImage(
                context,
                (int) context.getResources().getDimension(R.dimen.width_theme_margin_2),
                item.getSmallImage(),
                (ImageView) helper.getView(R.id.iv_tab_pic));

        // serviceType must not be null. Type 1 hides the booking badge; type 2 shows it.
        ivBook.setVisibility(View.VISIBLE);
        if (serviceType.equals("1")) {
            ivBook.setVisibility(View.GONE);
            tvHomeTabTime.setText(context.getResources().getString(R.string.longtimeactivity));

        } else if (serviceType.equals("2")) {
            // Type 2 leaves the badge visible as set before the chain and only sets the long-time
            // label.
            tvHomeTabTime.setText(context.getResources().getString(R.string.longtimeactivity));
        } else if (serviceType.equals("3")) {
            String isAdvanceTime = StringUtils.getReasonableTimeStringBuilder(currentTime, campaignStartTime, campaignEndTime).toString();
            if (isAdvanceTime.equals(context.getResources().getString(R.string.active_end))) {//表示活动结束
                ivBook.setVisibility(View.GONE);
            } else if (isAdvanceTime.equals(context.getString(R.string.running))) {
                Date date = DateUtils.stringToDate_y_M_d(campaignStartTime);
                String doCampaignStartTime = DateUtils.dateToString_cyMd(date);
                isAdvanceTime = doCampaignStartTime + " " + isAdvanceTime;
            }
            tvHomeTabTime.setText(isAdvanceTime);
        } else {
            ivBook.setVisibility(View.GONE);
            tvHomeTabTime.setText(context.getResources().getString(R.string.longtimeactivity));
        }

    }
}

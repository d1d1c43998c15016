/*
 * Renders activity entries on the home list and opens the matching service page on tap. Each row
 * gets a thumbnail, name, organiser, a time text and an interest text built by StringUtils, and a
 * bottom divider that is hidden on the last row. Taps do nothing until setActivity supplies the
 * Activity used to start the web view.
 */
package com.norretia.hot.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.ActivityEntity;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.StringUtils;

import java.util.List;

/**
 * 首页fragment adapter
 */

public class HomeFragmentAdapter extends BaseQuickAdapter<ActivityEntity.ActListBean,BaseViewHolder> {
    /**
     * Stays null until setActivity is called; the row click checks it and does nothing while it is
     * null.
     */
    private Activity mActivity  ;

    public HomeFragmentAdapter(int layoutResId, @Nullable List<ActivityEntity.ActListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ActivityEntity.ActListBean bean) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);

        MyApplication.glideUtils.display(imageView,bean.getSmallImage());
        helper.setText(R.id.tv_ac_name,bean.getServiceName())
                .setText(R.id.tv_ac_holder,bean.getManagePerson())
                .setText(R.id.tv_ac_time, StringUtils.getReasonableTimeStringBuilder(bean.getCurrentTime(), bean.getStartTime(), bean.getEndTime()))
                .setText(R.id.tv_ac_like,StringUtils.getInterestedStringBuilder(bean.getInterestCount()));
        // setGone hides the view when its flag is false, so only the row at the adapter's last
        // position loses its divider.
        if(helper.getAdapterPosition() ==getItemCount()-1){
            helper.setGone(R.id.bottom_line,false);
        }else {
            helper.setGone(R.id.bottom_line,true);
        }
        // A new listener is set on every bind so that it captures the bean now shown in this
        // recycled row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity!=null) {
                    WebViewActServiceActivity.openActivity(mActivity,"",bean.getSkipUrl(),bean.getPrivateServiceId(),bean.getServiceType(),bean.getServiceCode(),bean.getServiceName());
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
}

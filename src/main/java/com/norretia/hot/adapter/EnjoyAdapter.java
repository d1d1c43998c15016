/*
 * Binds each private-service item to a list row: a type tag with matching text and icon, the
 * service name, and a banner image loaded through the app-wide glide helper. Rows are recycled, so
 * convert resets every view it may have changed on an earlier bind.
 */
package com.norretia.hot.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.EnjoyEnity;

import java.util.List;

public class EnjoyAdapter extends BaseQuickAdapter<EnjoyEnity.PrivateServiceListBean,BaseViewHolder> {

    public EnjoyAdapter(int layoutResId, @Nullable List<EnjoyEnity.PrivateServiceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EnjoyEnity.PrivateServiceListBean item) {

        String type = item.getServiceType();
        String imageUrl = item.getBannerMediaUrl();

        LinearLayout ll_enjoyType = (LinearLayout) helper.getView(R.id.ll_enjoyType);
        // Show the tag row first so that a recycled row, hidden earlier for an untagged item,
        // appears again when it is bound to a tagged one.
        ll_enjoyType.setVisibility(View.VISIBLE);

       // Service type "3" gets the sign-up tag and "2" the reserve tag; any other value hides the
       // tag row.
       if(type.equals("3")){
           helper.setText(R.id.tv_tag_title,R.string.signUp);
           ((ImageView)helper.getView(R.id.iv_tag))
                   .setImageResource(R.mipmap.enjoysignup_icon);

       }else if(type.equals("2")){
           helper.setText(R.id.tv_tag_title,R.string.reserve);
           ((ImageView)helper.getView(R.id.iv_tag))
                   .setImageResource(R.mipmap.enjoyreservation_icon);

       }else{
           ll_enjoyType.setVisibility(View.GONE);
       }

        helper.setText(R.id.tv_priItemTitle,item.getServiceName());

        ImageView iv_pri = (ImageView) helper.getView(R.id.iv_pri);
        MyApplication.glideUtils.display(iv_pri,imageUrl);

    }
}

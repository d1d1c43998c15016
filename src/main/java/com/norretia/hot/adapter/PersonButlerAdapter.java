/*
 * Lists personal agents, each with photo, name, phone and organisation, and hands the phone number
 * from a tapped call button to the CallBack set by the owner. The adapter only reports the number;
 * placing the call is left to the CallBack.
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
import com.norretia.hot.model.entity.PersonButlerEntity;

import java.util.List;

/**
 * 个人管家
 */

public class PersonButlerAdapter extends BaseQuickAdapter<PersonButlerEntity.PrivateServiceListBean,BaseViewHolder> {
    /**
     * Must be set before a call button is tapped, since the click handler calls it without a null
     * check.
     */
    private CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public PersonButlerAdapter(int layoutResId, @Nullable List<PersonButlerEntity.PrivateServiceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PersonButlerEntity.PrivateServiceListBean item) {

        ImageView iv_ageng = (ImageView) helper.getView(R.id.iv_agent);

        MyApplication.glideUtils.displaypersonButler(iv_ageng,item.getUrl());


        helper.setText(R.id.tv_agentName,item.getName())
                .setText(R.id.tv_agentPhone,item.getPhone())
                .setText(R.id.tv_agentCompany,item.getOrgName());

        LinearLayout ll_goToCall = (LinearLayout) helper.getView(R.id.ll_goToCall);
        // Set on each bind so that the number passed is the one for the item currently shown in
        // this recycled row.
        ll_goToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.goToCall(item.getPhone());
            }
        });

    }

   public interface CallBack{
        void goToCall(String num);
    }
}

/*
 * Renders agent contact rows (name, position, phone, company) and forwards taps to a CallBack set
 * by the host. A tap on the row area and a tap on the phone icon are reported separately, both
 * with the row's mobile number. The divider below is hidden for the last row.
 */
package com.norretia.hot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.AgentEntity;

import java.util.List;

public class AgentAdapter extends BaseQuickAdapter<AgentEntity.AgentListBean, BaseViewHolder> {
    /**
     * Must be set through setCallBack before any tap, because the click handlers call it without a
     * null check.
     */
    private CallBack callBack;


    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public AgentAdapter(int rv_item_agent, List<AgentEntity.AgentListBean> agentList) {
        super(rv_item_agent, agentList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AgentEntity.AgentListBean item) {
        helper.setText(R.id.tv_agentName, item.getName())
                .setText(R.id.tv_agentpm, item.getPositionName())//职位
                .setText(R.id.tv_agentPhone, item.getMobileNo())
                .setText(R.id.tv_agentMap, item.getComName());

        ImageView lv_goToCall = helper.getView(R.id.iv_call_phone);
        final LinearLayout ll_goToCall = helper.getView(R.id.ll_goToCall);
        // A tap on the row area goes to goToCall, while a tap on the icon goes to goToCallNumber,
        // so the host can handle them differently.
        ll_goToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.goToCall(item.getMobileNo());
            }
        });
        lv_goToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.goToCallNumber(item.getMobileNo());
            }
        });
        // Compares against getItemCount. With 3 agents, position 2 equals 3 - 1, so the line is
        // removed (GONE). Positions 0 and 1 get it made visible again, which matters because
        // holders are recycled.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setGone(R.id.view_line, false);
        } else {
            helper.setVisible(R.id.view_line, true);
        }

    }

    public interface CallBack {
        void goToCall(String callPhoneNumber);

        void goToCallNumber(String callPhoneNumber);
    }
}

/*
 * Binds the user's reservation list. Each row shows a state label and a labelled time picked from
 * the service status code, the service name, a group-type label, a rounded icon, and a commission
 * tag driven by the agent sign. Status and group type are matched as exact strings against fixed
 * codes, and a code outside those sets leaves the related views unchanged.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.MyReservationListEntity;

import java.util.List;

public class ReservationAdapter extends BaseQuickAdapter<MyReservationListEntity.ReservationListBean, BaseViewHolder> {
    private Context mcontext;
    private String TAG = "ActiveAdapter";


    public ReservationAdapter(int layoutResId, @Nullable List<MyReservationListEntity.ReservationListBean> data, FragmentActivity activity) {
        super(layoutResId, data);
        mcontext = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyReservationListEntity.ReservationListBean item) {

       TextView tvReservationTime= ((TextView) helper.getView(R.id.tv_reservation_time));
       TextView tvReservationTime2=((TextView) helper.getView(R.id.tv_reservation_time2));
       TextView tvReservationState=((TextView) helper.getView(R.id.tv_reservation_state));
       //我的预约状态
        if(helper.getAdapterPosition()==getItemCount() -1){
           helper.setGone(R.id.view_show,false);
        }else{
            helper.setVisible(R.id.view_show,true);
        }
       // 821350000 shows the application time, while 821350001 and 821350002 both show the
       // auditing time under different state labels. Any other code leaves these three views
       // unchanged.
       switch (item.getServiceStatus()){
           case   "821350000":
                    tvReservationState.setText(mcontext.getResources().getString(R.string.booking));
                    tvReservationTime.setText(mcontext.getResources().getString(R.string.beapply_time));
                    tvReservationTime2.setText(item.getApplicationTime());
                    break ;
           case   "821350001":
               tvReservationState.setText(mcontext.getResources().getString(R.string.booked));
               tvReservationTime.setText(mcontext.getResources().getString(R.string.besure_time));
               tvReservationTime2.setText(item.getAuditingTime());
               break ;
           case  "821350002":
               tvReservationState.setText(mcontext.getResources().getString(R.string.book_fail));
               tvReservationTime.setText(mcontext.getResources().getString(R.string.besure_time));
               tvReservationTime2.setText(item.getAuditingTime());
               break;
       }
       //服务名
       TextView tvReservationName=((TextView) helper.getView(R.id.tv_reservation_name));
       tvReservationName.setText(item.getServiceName());
       //团体类型
        TextView tvReservationType=((TextView) helper.getView(R.id.tv_reservation_type));
        TextView tvReservationType2=((TextView) helper.getView(R.id.tv_reservation_type2));
        LinearLayout llReservationType2=((LinearLayout) helper.getView(R.id.ll_reservation_type2));

        // Codes "0" to "6" each pick the matching groupType string; any other value leaves the
        // label as it was.
        switch (item.getGroupType()){
            case   "0":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType0));
                break ;
            case   "1":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType1));
                break ;
            case   "2":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType2));
                break ;
            case   "3":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType3));
                break ;
            case   "4":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType4));
                break ;
            case   "5":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType5));
                break ;
            case   "6":
                tvReservationType.setText(mcontext.getResources().getString(R.string.groupType6));
                break ;

        }
        // The icon's corner radius is the width_theme_margin_2 pixel size, truncated to an int.
        MyApplication.getGlideUtils().loadRoundImage(mcontext, (int) MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2),item.getSmallImage(),(ImageView)helper.getView(R.id.iv_agent));//icon
        //佣金
        if ("1".endsWith(item.getAgentSign())) {
            tvReservationType2.setVisibility(View.VISIBLE);
            llReservationType2.setVisibility(View.VISIBLE);
            tvReservationType2.setText(mcontext.getResources().getString(R.string.commission));
        }
        // An empty agentSign also passes this check, and because it runs second it leaves the tag
        // hidden. Values other than "0", "1" or empty change neither view.
        if ("0".endsWith(item.getAgentSign())) {
            tvReservationType2.setVisibility(View.GONE);
            llReservationType2.setVisibility(View.GONE);
            tvReservationType2.setText("");
        }

    }
}

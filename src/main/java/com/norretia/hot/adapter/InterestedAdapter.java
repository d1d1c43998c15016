/*
 * Binds interest entries into swipe-to-delete rows with an optional checkbox edit mode. convert
 * picks the edit-mode look, then wires the row, delete and touch handlers to the BtnDelete
 * callback. It then fills the picture, title, booking badge and time text from the entry's service
 * type. setEditMode switches every row at once by rebinding the whole list.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.InterestedEntity;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.StringUtils;

import java.util.Date;
import java.util.List;

public class InterestedAdapter extends BaseQuickAdapter<InterestedEntity.ActListBean, BaseViewHolder> {
    private Context mcontext;
     /**
      * Holds the same list reference that was handed to the base adapter.
      */
     List<InterestedEntity.ActListBean> mdata;

    private static final int MODE_CHECK = 0;
    /**
     * MODE_CHECK (0) is normal browsing; any other value is treated as edit mode.
     */
    int mEditMode = MODE_CHECK;
    private BtnDelete btnDeleteCall;

    public BtnDelete getBtnDeleteCall() {
        return btnDeleteCall;
    }

    public void setBtnDeleteCall(BtnDelete btnDeleteCall) {
        this.btnDeleteCall = btnDeleteCall;
    }

    public InterestedAdapter(int layoutResId, @Nullable List<InterestedEntity.ActListBean> data, Context context) {
        super(layoutResId, data);

        this.mdata =data;
        mcontext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InterestedEntity.ActListBean item) {
        //设置是否显示编辑图片
        final ImageView checkImage = helper.getView(R.id.check_box);
        final  SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipemenu);

        // In normal mode the checkbox is hidden and swiping is allowed. In edit mode the checkbox
        // shows the item's isSelect state and swiping is off, so a row cannot open its delete menu
        // while items are being selected.
        if (mEditMode == MODE_CHECK) {
            checkImage.setVisibility(View.GONE);
            swipeMenuLayout.setSwipeEnable(true);
        } else {
            checkImage.setVisibility(View.VISIBLE);
            swipeMenuLayout.setSwipeEnable(false);
            //设置选中还是未选中图片
            if (item.isSelect()) {
                checkImage.setImageResource(R.mipmap.ic_checked);
            } else {
                checkImage.setImageResource(R.mipmap.ic_uncheck);
            }

        }

        //设置点击事件
        final Button btnDelete = helper.getView(R.id.btn_delete);
        LinearLayout ll_interest = helper.getView(R.id.ll_interest);
        ll_interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnDeleteCall is called without a null check, so setBtnDeleteCall must run
                // before any row or delete button can be tapped.
                btnDeleteCall.clickLinnear(item);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the deletion is reported, so the row is not left
                // showing its delete button.
                swipeMenuLayout.smoothClose();
                btnDeleteCall.deleteItem(item);//删除
            }
        });



        //滑动时决定是否允许父布局拦截触摸事件
        swipeMenuLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float a=0;
                // The listener returns false, so SwipeMenuLayout still handles every event itself;
                // this code only changes whether the parent list may intercept.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        a= event.getX();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float b = event.getX();
                        if(a<b){
                            KLog.e("滑动距离   "+swipeMenuLayout.getScrollX());
                            // When the swipe menu is fully closed (scrollX 0), the parent may take
                            // the gesture. While the menu is partly open, or in the other branch,
                            // the parent is kept from intercepting.
                            if(swipeMenuLayout.getScrollX()==0){
                                swipeMenuLayout.getParent().requestDisallowInterceptTouchEvent(false);
                            }else {
                                swipeMenuLayout.getParent().requestDisallowInterceptTouchEvent(true);
                            }

                        }else {
                            swipeMenuLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        //绑定数据
        MyApplication.getGlideUtils().loadRoundImage(
                    mContext,
                    (int)mContext.getResources().getDimension(R.dimen.dimen_3),
                    item.getSmallImage(),
                    (ImageView) helper.getView(R.id.iv_tab_pic));
        TextView serviceName =  helper.getView(R.id.tv_homeTab_title);
        serviceName.setText(item.getServiceName());

        ImageView iv_book = helper.getView(R.id.iv_book);//是否可以预约前端标识
        // equals is called on serviceType, so it must be non-null. "1" hides the booking badge and
        // "2" shows it, both with the long-time label. "3" builds its label from the campaign
        // times, and any other value hides the badge.
        final String serviceType = item.getServiceType();//服务类型
        iv_book.setVisibility(View.VISIBLE);

        KLog.e("私享的类型" + serviceType);
        if (serviceType.equals("1")) {

            iv_book.setVisibility(View.GONE);
            // mContext here is the context field inherited from the base adapter, not the mcontext
            // field set in the constructor.
            helper.setText(R.id.tv_homeTab_time,mContext.getResources().getString(R.string.longtimeactivity));

        } else if (serviceType.equals("2")) {
            helper.setText(R.id.tv_homeTab_time,mContext.getResources().getString(R.string.longtimeactivity));
            iv_book.setVisibility(View.VISIBLE);
        } else if (serviceType.equals("3")) {

            //活动时间
            String campaignStartTime = item.getCampaignStartTime();
            String campaignEndTime = item.getCampaignEndTime();
            String currentTime = item.getCurrentTime();
            // The computed label is compared with resource strings. The active_end text hides the
            // badge, while the running text gets the campaign start date, reformatted by
            // DateUtils, placed in front of it.
            String isAdvanceTime = StringUtils.getReasonableTimeStringBuilder(currentTime, campaignStartTime, campaignEndTime).toString();
            if (isAdvanceTime.equals(mContext.getResources().getString(R.string.active_end))) {//表示活动结束
                iv_book.setVisibility(View.GONE);
            } else if (isAdvanceTime.equals(mContext.getString(R.string.running))) {
                Date date = DateUtils.stringToDate(campaignStartTime);
                String doCampaignStartTime = DateUtils.dateToString_cyMd(date);
                isAdvanceTime = doCampaignStartTime + " " + isAdvanceTime;
            }
            helper.setText(R.id.tv_homeTab_time, isAdvanceTime);
        } else {
            iv_book.setVisibility(View.GONE);
            helper.setText(R.id.tv_homeTab_time,mContext.getResources().getString(R.string.longtimeactivity));
        }


    }


    /**
     * Rebinds all rows so each one picks up the new checkbox and swipe state.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public interface BtnDelete {
        public void deleteItem(InterestedEntity.ActListBean actListBean);

        void clickLinnear(InterestedEntity.ActListBean item);
    }
}

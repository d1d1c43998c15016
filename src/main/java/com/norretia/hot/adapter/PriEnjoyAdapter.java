/*
 * Binds private-service entries to list rows: a rounded icon, the service name, and a time line
 * with a booking icon whose text and visibility depend on the service type. Touch-down and
 * touch-up events on each row's content area are forwarded to a TouchCallBack that the host sets.
 * For campaign entries the time text comes from StringUtils and is compared with string resources
 * to decide the icon and whether to prefix the start date.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.StringUtils;

import java.util.Date;
import java.util.List;

public class PriEnjoyAdapter extends BaseQuickAdapter<EnjoyEnity.PrivateServiceListBean,BaseViewHolder> {
    private  Context mContext;

    /**
     * Must be called before any row is touched, since the row listener calls touchCallBack without
     * a null check.
     */
    public void setTouchCallBack(TouchCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    private  TouchCallBack touchCallBack;

    public TouchCallBack getTouchCallBack() {
        return touchCallBack;
    }

    /**
     * Receives only the ACTION_DOWN and ACTION_UP events from a row's content layout.
     */
    public interface TouchCallBack{
        void  touchBack(MotionEvent event);
    };

    public PriEnjoyAdapter(int layoutResId, @Nullable List<EnjoyEnity.PrivateServiceListBean> data, Context context) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnjoyEnity.PrivateServiceListBean item) {
        // The corner radius is the dimen_3 pixel size, truncated to an int.
        MyApplication.getGlideUtils().loadRoundImage(mContext, (int) mContext.getResources().getDimension(R.dimen.dimen_3),item.getSmallImage(),(ImageView)helper.getView(R.id.iv_tab_pic));//icon
        ((TextView)helper.getView(R.id.tv_homeTab_title)).setText(item.getServiceName());//服务名
        ImageView ivBook=((ImageView)helper.getView(R.id.iv_book));
        LinearLayout ll_allcontent =((LinearLayout) helper.getView(R.id.ll_allcontent));
        // A new listener is set on each bind, replacing the one left from the item this recycled
        // row showed before.
        ll_allcontent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP|| event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchCallBack.touchBack(event);
                }
                // Returning false leaves the event unconsumed, so the row's own click and scroll
                // handling still run.
                return false;
            }
        });
        String serviceType=item.getServiceType();
        // Reset first because rows are recycled; the branches below hide it where needed.
        ivBook.setVisibility(View.VISIBLE);
        KLog.e("私享的类型"+serviceType);

        // Types 1 and 2 both show the long-term text, and only type 2 keeps the booking icon.
        if(serviceType.equals("1")){
            ivBook.setVisibility(View.GONE);
            ((TextView)helper.getView(R.id.tv_homeTab_time)).setText(mContext.getResources().getString(R.string.longtimeactivity));//时间
        }else if(serviceType.equals("2")){
            ((TextView)helper.getView(R.id.tv_homeTab_time)).setText(mContext.getResources().getString(R.string.longtimeactivity));//时间
            ivBook.setVisibility(View.VISIBLE);
        }else   if(serviceType.equals("3")){
            String campaignStartTime=item.getCampaignStartTime();
            String campaignEndTime=item.getCampaignEndTime();
            String currentTime=item.getCurrentTime();
            // The result is matched by exact text against the active_end and running strings, so
            // it must equal one of those resources to reach either branch.
            String    timeExplain = StringUtils.getReasonableTimeStringBuilder(currentTime,campaignStartTime,campaignEndTime).toString();
            // An ended campaign hides the booking icon and shows the text as returned.
            if(timeExplain.equals(mContext.getResources().getString(R.string.active_end))){
                ivBook.setVisibility(View.GONE);
            }else  if(timeExplain.equals(mContext.getString(R.string.running))){
                // For a running campaign the start date is reformatted and put in front, giving
                // the date, a space, then the running text.
                Date date=DateUtils.stringToDate(campaignStartTime);
                String doCampaignStartTime = DateUtils.dateToString_cyMd(date);
                timeExplain=doCampaignStartTime+" "+timeExplain;
            }
            ((TextView)helper.getView(R.id.tv_homeTab_time)).setText(timeExplain);//时间
        }else {
            // Any other type, an empty string included, hides the icon and shows the long-term
            // text.
            ivBook.setVisibility(View.GONE);
            ((TextView)helper.getView(R.id.tv_homeTab_time)).setText(mContext.getResources().getString(R.string.longtimeactivity));//时间
        }
    }
}

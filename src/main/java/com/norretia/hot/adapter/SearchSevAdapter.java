/*
 * Binds service search results to rows: a rounded icon, the service name with its highlight markup
 * rendered, and a time line plus booking icon chosen by service type. Types 1 and 2 show the
 * long-term text, type 3 derives its text from the campaign start, end and current times, and any
 * other type shows the long-term text. Only type 2 and type 3 campaigns that have not ended keep
 * the booking icon.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.StringUtils;

import java.util.Date;
import java.util.List;

public class SearchSevAdapter extends BaseQuickAdapter<SearchResultEntity.ServiceListBean,BaseViewHolder> {
    private  Context mContext;

    public SearchSevAdapter(int layoutResId, @Nullable List<SearchResultEntity.ServiceListBean> data, Context context) {
        super(layoutResId, data);
        mContext=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, SearchResultEntity.ServiceListBean item) {

        // The icon radius is dimen_3 in pixels, truncated to an int. The title below renders the
        // highlight markup as styled text through Html.fromHtml.
        MyApplication.getGlideUtils().loadRoundImage(mContext, (int) mContext.getResources().getDimension(R.dimen.dimen_3),item.getSmallImage(),(ImageView)helper.getView(R.id.iv_tab_pic));//icon
        ((TextView)helper.getView(R.id.tv_homeTab_title)).setText(Html.fromHtml(item.getHighLightServiceName()));//服务名

        ImageView ivBook=((ImageView)helper.getView(R.id.iv_book));
        String serviceType=item.getServiceType();
        // Reset on each bind because rows are recycled and some branches hide it.
        ivBook.setVisibility(View.VISIBLE);
        KLog.e("私享的类型"+serviceType);

        // Type 1 hides the booking icon, and type 2 keeps it with the same long-term text.
        if(serviceType.equals("1")){
            ivBook.setVisibility(View.GONE);
            ((TextView)helper.getView(R.id.tv_homeTab_time))
                    .setText(mContext.getResources().getString(R.string.longtimeactivity));//时间
        }else if(serviceType.equals("2")){
            ((TextView)helper.getView(R.id.tv_homeTab_time)).setText(mContext.getResources().getString(R.string.longtimeactivity));//时间
            ivBook.setVisibility(View.VISIBLE);
        }else   if(serviceType.equals("3")){
            String campaignStartTime=item.getCampaignStartTime();
            String campaignEndTime=item.getCampaignEndTime();
            String currentTime=item.getCurrentTime();
            // An exact text match against the active_end and running resources decides the branch,
            // so the returned string must equal one of them word for word.
            String    timeExplain = StringUtils.getReasonableTimeStringBuilder(currentTime,campaignStartTime,campaignEndTime).toString();
            if(timeExplain.equals(mContext.getResources().getString(R.string.active_end))){
                ivBook.setVisibility(View.GONE);
            }else  if(timeExplain.equals(mContext.getString(R.string.running))){
                Date date=DateUtils.stringToDate(campaignStartTime);
                String doCampaignStartTime = DateUtils.dateToString_cyMd(date);
                // A running campaign reads as the start date from dateToString_cyMd, a space, then
                // the running text.
                timeExplain=doCampaignStartTime+" "+timeExplain;
            }
            ((TextView)helper.getView(R.id.tv_homeTab_time)).setText(timeExplain);//时间
        }else {
            // An empty type string also lands here.
            ivBook.setVisibility(View.GONE);
            ((TextView)helper.getView(R.id.tv_homeTab_time))
                    .setText(mContext.getResources().getString(R.string.longtimeactivity));//时间
        }
    }


}

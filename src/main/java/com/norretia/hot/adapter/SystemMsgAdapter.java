/*
 * Renders system messages in one of three layouts, chosen by a type string. "1" is a booking
 * update with a status title, a quoted sentence and a rounded picture; "2" is an announcement; "3"
 * is a login reminder with time, device and address lines. Each type shows one content container
 * and hides the other two. A tap opens the reservation detail screen only for booking messages
 * with extras.
 */
package com.norretia.hot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.MessageEntity;
import com.norretia.hot.ui.activity.ReservationDetailActivity;

public class SystemMsgAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    private Activity mActivity;

    public SystemMsgAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageEntity bean) {

        helper.setText(R.id.tv_time, bean.getCreateTime());
        final String sysMsgType = bean.getSystemMsgType();

        if ("1".equals(sysMsgType)) {

            // The status title is computed once and used both as the title and at the end of the
            // content sentence.
            String orderStatus = selectTitle(bean);
            // With this library's setGone, true shows a view and false sets it GONE, so only
            // ll_content remains here.
            helper.setText(R.id.tv_title, orderStatus)
                    .setText(R.id.tv_content, handleContent(bean.getServiceName(), orderStatus))
                    .setGone(R.id.ll_content, true)
                    .setGone(R.id.ll_msg_login, false)
                    .setGone(R.id.tv_content_only, false);
            // The picture URL lives in extras, so messages without extras get no image load.
            if (bean.getExtras() != null) {
                MyApplication.getGlideUtils().loadRoundImage(mContext, (int) mContext.getResources().getDimension(R.dimen.dimen_3), bean.getExtras().getPictureUrl(),
                        (ImageView) helper.getView(R.id.iv_booking));
            }
        } else if ("2".equals(sysMsgType)) {

            helper.setText(R.id.tv_title, mActivity.getString(R.string.sys_announcement))
                    .setText(R.id.tv_content_only, bean.getContent())
                    .setGone(R.id.tv_content_only, true)
                    .setGone(R.id.ll_content, false)
                    .setGone(R.id.ll_msg_login, false);
        } else if ("3".equals(sysMsgType)) {
            helper.setText(R.id.tv_title, mActivity.getString(R.string.login_remind))
                    .setText(R.id.tv_content_warn, bean.getContent())
                    .setText(R.id.tv_time_warn, getString(R.string.login_time, bean.getLoginTime()))
                    .setText(R.id.tv_device_warn, getString(R.string.login_device, bean.getLoginequipment()))
                    .setText(R.id.tv_address_warn, getString(R.string.login_address, bean.getLoginAddress()))
                    .setGone(R.id.ll_content, false)
                    .setGone(R.id.tv_content_only, false)
                    .setGone(R.id.ll_msg_login, true);
        }
        // The listener is replaced on every bind so it captures this row's bean and type. Cards of
        // types 2 and 3 still receive clicks but do nothing.
        helper.getView(R.id.cardView_sys_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(sysMsgType)) {
                    if (bean.getExtras() != null) {
                        Intent intent = new Intent(mActivity, ReservationDetailActivity.class);
                        intent.putExtra("serviceCrmRecordId", bean.getExtras().getServiceCrmRecordId());
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds an opening quote, the service name, a linking string, the status and a full stop.
     * Names over 34 characters are cut to their first 33 and followed by point_service. A
     * 40-character name gives quote + 33 chars + point_service + status + "。". Null or empty names
     * are returned unchanged.
     */
    private String handleContent(String content, String orderStatus) {
        if (!TextUtils.isEmpty(content)) {
            StringBuffer sb = new StringBuffer("“");
            if (content.length() > 34) {
                content = sb.append(content.substring(0, 33))
                        .append(mActivity.getString(R.string.point_service)).append(orderStatus).append("。").toString();
            } else {
                content = sb.append(content)
                        .append(mActivity.getString(R.string._service)).append(orderStatus).append("。").toString();
            }
        }
        return content;
    }

    /**
     * Maps the extras status to a title. "1" gives agent_book when signType is "0" and booking
     * otherwise; "2" gives booked; "3" gives book_fail. A null bean, null extras or any other
     * status yields "".
     */
    private String selectTitle(MessageEntity bean) {
        String orderStatus = "";
        if (bean != null) {
            if (bean.getExtras() != null) {
                // A null status becomes "", because a switch on a null String throws
                // NullPointerException.
                String status = bean.getExtras().getStatus() == null ? "" : bean.getExtras().getStatus();

                switch (status) {
                    case "1":
                        orderStatus = "0".equals(bean.getExtras().getSignType()) ? mActivity.getString(R.string.agent_book) : mActivity.getString(R.string.booking);
                        break;
                    case "2":
                        orderStatus = mActivity.getString(R.string.booked);
                        break;
                    case "3":
                        orderStatus = mActivity.getString(R.string.book_fail);
                        break;
                    default:
                        break;
                }
            }
        }
        return orderStatus;
    }

    /**
     * Fills the format argument with des, or with "" when des is null or empty, so "null" is never
     * shown.
     */
    private String getString(int resId, String des) {
        return String.format(mActivity.getString(resId), TextUtils.isEmpty(des) ? "" : des);
    }
}

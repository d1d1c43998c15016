/*
 * Fills reference-article rows of a multi-type list, using one row layout for item type 0. Each
 * row gets a rounded cover image, an author line shown only when non-empty, the title, top-flag
 * labels and a relative publish time. Clicks on the share button go to the adapter's child-click
 * listener.
 */
package com.norretia.hot.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.ReferenceEntity;
import com.norretia.hot.util.DateUtils;

import java.util.List;

public class ReferenceMultyAdapter extends BaseMultiItemQuickAdapter<ReferenceEntity.ReferenceItemEntity,BaseViewHolder> {

    public ReferenceMultyAdapter(@Nullable List<ReferenceEntity.ReferenceItemEntity> data) {
        super(data);
        // Only type 0 is registered here, mapped to item_reference_first.
        addItemType(0,R.layout.item_reference_first);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReferenceEntity.ReferenceItemEntity bean) {
        // This overload also takes the default_224x152 mipmap along with the image URL.
        MyApplication.getGlideUtils().loadRoundImage(MyApplication.getContext()
                ,(int) MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2)
                ,R.mipmap.default_224x152,bean.getFrontImageUrl(),(ImageView)helper.getView(R.id.iv_pic));
        // setGone(id, true) shows a view and false hides it with GONE, so tv_popular_info and
        // tv_spit appear only when topFlag is exactly "1".
        helper.setGone(R.id.tv_title,!TextUtils.isEmpty(bean.getAuthor()))
                .setText(R.id.tv_title,bean.getAuthor())
                .setText(R.id.tv_content,bean.getTitle())
                .setGone(R.id.tv_popular_info,"1".equals(bean.getTopFlag()))
                .setGone(R.id.tv_spit,"1".equals(bean.getTopFlag()))
                .setText(R.id.tv_time, DateUtils.dateToBeforeStr(DateUtils.stringToDate(bean.getCurrentTime()), DateUtils.stringToDate(bean.getPubTime())));
        // Clicks on the share icon go to the adapter's OnItemChildClickListener, not to the row
        // click.
        helper.addOnClickListener(R.id.iv_share);
        // The row at the second-to-last adapter position drops its bottom line, e.g. position 8
        // when getItemCount is 10. Every other row sets it visible again, since rows are recycled.
        if(helper.getAdapterPosition() == getItemCount() - 2){
            helper.setGone(R.id.line_bottom,false);
        }else{
            helper.setVisible(R.id.line_bottom,true);
        }
    }
}

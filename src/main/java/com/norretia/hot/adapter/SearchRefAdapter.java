/*
 * Shows reference articles found by a search, using one row layout for item type 0. Each row gets
 * a rounded cover image, the author, the title with its highlight markup rendered by
 * Html.fromHtml, and a relative publish time. Clicks on the share icon go to the child-click
 * listener.
 */
package com.norretia.hot.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.util.DateUtils;

import java.util.List;

public class SearchRefAdapter extends BaseMultiItemQuickAdapter<SearchResultEntity.ReferenceListBean,BaseViewHolder> {

    public SearchRefAdapter(@Nullable List<SearchResultEntity.ReferenceListBean> data) {
        super(data);
        addItemType(0,R.layout.item_reference_first);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultEntity.ReferenceListBean bean) {
        // This overload takes no default mipmap, only the image URL.
        MyApplication.getGlideUtils().loadRoundImage(MyApplication.getContext()
                ,(int) MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2)
                ,bean.getFrontImageUrl(),(ImageView)helper.getView(R.id.iv_pic));
        // The author line is always set here, and no top-flag labels are touched.
        helper.setText(R.id.tv_title,bean.getAuthor())
                .setText(R.id.tv_content, Html.fromHtml(bean.getHighLightTitle()))
                .setText(R.id.tv_time, DateUtils.dateToBeforeStr(DateUtils.stringToDate(bean.getCurrentTime()), DateUtils.stringToDate(bean.getPubTime())));
        helper.addOnClickListener(R.id.iv_share);
        // The bottom line is hidden only at the second-to-last adapter position; recycled rows get
        // it back otherwise.
        if(helper.getAdapterPosition() == getItemCount() - 2){
            helper.setGone(R.id.line_bottom,false);
        }else{
            helper.setVisible(R.id.line_bottom,true);
        }
    }


}

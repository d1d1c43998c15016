/*
 * Fills each cell of a share-target list with an icon resource and a label from a ShareItemBean.
 * Each cell also gets a minimum width derived from the screen width and the current number of
 * items.
 */
package com.norretia.hot.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.ShareItemBean;

import java.util.List;

public class ShareDialogAdapter extends BaseQuickAdapter<ShareItemBean, BaseViewHolder> {

    public ShareDialogAdapter(@LayoutRes int layoutResId, @Nullable List<ShareItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItemBean item) {
        // The screen width is divided by the item count plus two, so 1080 px with 4 items gives
        // 1080 / 6 = 180 px per cell.
        int with = Const.commonConstEntity.getScreenWidth() / (getItemCount() + 2);
        helper.itemView.setMinimumWidth(with);
        ImageView iv = helper.getView(R.id.item_share_dialog_icon);
        iv.setImageResource(item.getIcon());
        helper.setText(R.id.item_share_dialog_name, item.getIconName());
    }
}

/*
 * Feeds SingleSelectionBaseBean items to a RecyclerView through BaseQuickAdapter, which inflates
 * the given layout for each row. convert sets no view content, so every row shows that layout
 * exactly as it was inflated.
 */
package com.norretia.hot.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.model.SingleSelectionBaseBean;

import java.util.List;

public class DialogSingleSelectionAdapter extends BaseQuickAdapter<SingleSelectionBaseBean,BaseViewHolder> {
    public DialogSingleSelectionAdapter(@LayoutRes int layoutResId, @Nullable List<SingleSelectionBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleSelectionBaseBean item) {
        int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
    }
}

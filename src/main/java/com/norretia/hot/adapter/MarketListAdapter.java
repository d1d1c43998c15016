/*
 * Binds each market entry to a list cell, reading the icon live from the package manager by
 * package name.
 */
package com.norretia.hot.adapter;

import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.model.MarketEntity;

import java.util.List;

/**
 * The row of installed app markets: each cell shows the market's icon and name.
 */
public class MarketListAdapter extends BaseQuickAdapter<MarketEntity, BaseViewHolder> {

    public MarketListAdapter(int layoutResId, List<MarketEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketEntity item) {
        helper.setText(R.id.tv_market_name, item.getAppName());
        ImageView icon = helper.getView(R.id.iv_market_icon);
        try {
            // If the package is no longer installed, the lookup throws. Clearing the drawable
            // stops a recycled cell from showing the previous market's icon.
            icon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(item.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
    }
}

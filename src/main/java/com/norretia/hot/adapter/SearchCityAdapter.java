/*
 * Lists city search results, setting each row's tv_city text to the entry's display name.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.CitySearchEntity;

import java.util.List;

public class SearchCityAdapter extends BaseQuickAdapter<CitySearchEntity.CityDataBean,BaseViewHolder> {
    private Context mcontext;
    private String TAG = "ActiveAdapter";


    public SearchCityAdapter(Context  context,int layoutResId, @Nullable List<CitySearchEntity.CityDataBean> data) {
        super(layoutResId, data);
        mcontext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CitySearchEntity.CityDataBean item) {

                // getView finds tv_city inside the row built from layoutResId, and the cast
                // expects it to be a TextView.
                TextView tvCity=((TextView) helper.getView(R.id.tv_city));
              //显示的名称
                tvCity.setText(item.getShowName());
    }
}

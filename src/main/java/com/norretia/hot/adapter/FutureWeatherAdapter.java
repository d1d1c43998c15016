/*
 * Binds forecast rows: the date, a "min°C～max°C" range, and a weather icon chosen by the day's
 * condition code.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.ui.activity.CityWeatherActivity;

import java.util.List;

/**
 * 未来天气预报列表adapter
 */
public class FutureWeatherAdapter extends BaseQuickAdapter<CityWeatherEntity.ForectWeatherBean, BaseViewHolder> {

    private Context context;
    private List<CityWeatherEntity.ForectWeatherBean> forectWeather;

    public FutureWeatherAdapter(int layoutResId, @Nullable List<CityWeatherEntity.ForectWeatherBean> data, CityWeatherActivity cityWeatherActivity) {
        super(layoutResId, data);
        context = cityWeatherActivity;
        forectWeather = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityWeatherEntity.ForectWeatherBean item) {
        String date = item.getDate();
        String tmp_max = item.getTmp_max();
        String tmp_min = item.getTmp_min();
        item.getCond_txt_d();
        ImageView imageView = helper.getView(R.id.iv_weather_sign);
        int weatherDescribeCode = item.getCond_code_d();//天气状况代码
        // Code 999 hides the icon but keeps its space (INVISIBLE). Any other code becomes the
        // drawable's level, so a drawable that varies with level shows the matching picture; for
        // example, code 101 sets level 101.
        if (weatherDescribeCode == 999) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.getDrawable().setLevel(weatherDescribeCode);
        }


        helper.setText(R.id.tv_date, date);
        // For example, a minimum of "3" and a maximum of "12" give "3°C～12°C".
        helper.setText(R.id.tv_temperature, tmp_min + "°C～" + tmp_max + "°C");
    }
}

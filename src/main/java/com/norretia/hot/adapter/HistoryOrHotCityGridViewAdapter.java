/*
 * Backs a GridView of cities with one cell per city, drawn from a list kept by reference; a null
 * list gives an empty grid.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretia.hot.R;
import com.norretia.hot.model.entity.CityListEntity;

import java.util.List;

/**
 * The grid cells of the hot and recent cities: each shows a city's name.
 */
public class HistoryOrHotCityGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CityListEntity.CityDataBean.CityArrBean> mCities;

    public HistoryOrHotCityGridViewAdapter(Context context, List<CityListEntity.CityDataBean.CityArrBean> cities) {
        mContext = context;
        mCities = cities;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public CityListEntity.CityDataBean.CityArrBean getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. A new cell is inflated against parent without being
        // attached, so the grid adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_city_grid_item, parent, false);
        }
        // The name view is looked up on every call, because no holder is cached in the cell.
        TextView name = (TextView) convertView.findViewById(R.id.widget_city_grid_name);
        name.setText(mCities.get(position).getCityCn());
        return convertView;
    }
}

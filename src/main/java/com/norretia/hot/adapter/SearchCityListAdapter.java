/*
 * Creates and binds the letter rows and city rows of the indexed city list. Both use one holder
 * type that wraps a single text view, and which view that is depends on the id passed when the
 * holder is created.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.hot.R;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.widget.indexable.adapter.IndexableAdapter;

/**
 * The A-to-Z city list: a letter row heads each group, and each city row shows the city's name.
 */
public class SearchCityListAdapter extends IndexableAdapter<CityListEntity.CityDataBean.CityArrBean> {

    private final LayoutInflater mInflater;

    public SearchCityListAdapter(Context context) {
        // One inflater, made from the given context, serves every row this adapter creates.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Title rows wrap widget_city_index_title and city rows wrap widget_city_index_name, so
        // the bind methods can treat both holders alike.
        return new TextHolder(mInflater.inflate(R.layout.widget_city_index_title, parent, false), R.id.widget_city_index_title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new TextHolder(mInflater.inflate(R.layout.widget_city_index_item, parent, false), R.id.widget_city_index_name);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).text.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CityListEntity.CityDataBean.CityArrBean entity) {
        ((TextHolder) holder).text.setText(entity.getCityCn());
    }

    /**
     * Both bind methods cast to this type, so every holder created here must be one.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView, int textId) {
            super(itemView);
            text = (TextView) itemView.findViewById(textId);
        }
    }
}

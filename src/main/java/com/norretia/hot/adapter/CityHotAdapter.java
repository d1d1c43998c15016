/*
 * Supplies one header row of the indexed city list, which shows the hot cities in a grid. The
 * header's own data goes to the parent class, while the hot cities come in separately and are read
 * only at bind time. Each bind builds a fresh grid adapter from them and forwards taps to the
 * listener set through setmHotCityClickListener.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norretia.hot.R;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.util.QGridView;
import com.norretia.hot.widget.indexable.adapter.IndexableHeaderAdapter;

import java.util.List;

/**
 * Header of the city index with the grid of hot cities (the same layout as the history header),
 * or its empty-state view when there are none. A tap passes the city's position in the hot list.
 */
public class CityHotAdapter extends IndexableHeaderAdapter {

    private final Context mContext;
    private final List<CityListEntity.CityDataBean.CityArrBean> mHotCities;
    private HotCityClickListener mHotCityClickListener;

    public CityHotAdapter(Context context, String index, String indexTitle, List datas, List<CityListEntity.CityDataBean.CityArrBean> hot) {
        super(index, indexTitle, datas);
        mContext = context;
        mHotCities = hot;
    }

    @Override
    public int getItemViewType() {
        // The location header uses 2 and the history header 3.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // Reuses the history header's layout, so both headers share the grid and empty-view ids
        // that VH looks up.
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_city_history, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
        VH vh = (VH) holder;
        // A null or empty hot list hides the grid and shows the empty view instead.
        if (mHotCities != null && mHotCities.size() != 0) {
            vh.grid.setVisibility(View.VISIBLE);
            vh.emptyView.setVisibility(View.GONE);
            // A new grid adapter on each bind picks up the current contents of the hot list, which
            // is held by reference.
            vh.grid.setAdapter(new HistoryOrHotCityGridViewAdapter(mContext, mHotCities));
            vh.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still gets the clicks. With none set, taps do nothing.
                    if (mHotCityClickListener != null) {
                        mHotCityClickListener.onHotCityClick(position);
                    }
                }
            });
        } else {
            vh.grid.setVisibility(View.GONE);
            vh.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setmHotCityClickListener(HotCityClickListener listener) {
        mHotCityClickListener = listener;
    }

    private static class VH extends RecyclerView.ViewHolder {
        final QGridView grid;
        final View emptyView;

        VH(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused across binds.
            grid = (QGridView) itemView.findViewById(R.id.item_header_city_gridview);
            emptyView = itemView.findViewById(R.id.showview);
        }
    }

    public interface HotCityClickListener {
        void onHotCityClick(int position);
    }
}

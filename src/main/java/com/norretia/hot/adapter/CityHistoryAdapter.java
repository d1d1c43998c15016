/*
 * Supplies the history-city header for an indexable city list. Its one content view holds a grid
 * of cities or, when the list is empty, an empty-state view. The holder bound last is remembered
 * so updateData can rebind it in place with a new list. Grid taps report only the tapped position
 * to the HistoryCityClickListener.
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
 * 功能描述: 历史城市的头部内容
 */
public class CityHistoryAdapter extends IndexableHeaderAdapter {

    private Context mcontext;
    /**
     * The list shown in the grid. After construction it holds the city argument, while datas only
     * goes to the superclass.
     */
    private List<CityListEntity.CityDataBean.CityArrBean> mlist;
    private HistoryOrHotCityGridViewAdapter historyOrHotCityGridViewAdapter;
    private HistoryCityClickListener mHistoryCityClickListener;
    private List<String> mcity;
    /**
     * Set on each bind and stays null until the header is first bound.
     */
    private VH mBoundHolder;

    public CityHistoryAdapter(Context context, String index, String indexTitle, List datas, List<CityListEntity.CityDataBean.CityArrBean> city) {
        super(index, indexTitle, datas);
        mcontext = context;
        mlist = datas;
        mlist = city;
    }

    @Override
    public int getItemViewType() {
        // Fixed view type 3, distinct from the 2 used by CityLocationAdapter, so the two headers'
        // holders are kept apart.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_city_history, parent, false);
        VH holder = new VH(view);
        return holder;
    }

    /**
     * Stores the new list and rebinds the last bound header so the grid or the empty-state view
     * shows data; before the first bind, the list is simply used when the header is bound.
     */
    public void updateData(List<CityListEntity.CityDataBean.CityArrBean> data) {
        mlist = data;
        if (mBoundHolder != null) {
            onBindContentViewHolder(mBoundHolder, null);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
        final VH vh = (VH) holder;
        mBoundHolder = vh;

        // mlist must be non-null here. A new grid adapter is built on every bind, so the grid
        // shows whatever list updateData last stored.
        if (mlist.size() != 0) {
            vh.head_home_change_city_gridview.setVisibility(View.VISIBLE);
            vh.showview.setVisibility(View.GONE);
            historyOrHotCityGridViewAdapter = new HistoryOrHotCityGridViewAdapter(mcontext, mlist);
            vh.head_home_change_city_gridview.setAdapter(historyOrHotCityGridViewAdapter);
            vh.head_home_change_city_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is passed, so the listener has to index into the same list
                    // shown here. The listener must be set before a tap.
                    mHistoryCityClickListener.onHistoryCityClick(position);
                }
            });
        } else {
            vh.head_home_change_city_gridview.setVisibility(View.GONE);
            vh.showview.setVisibility(View.VISIBLE);
        }

    }

    public void setmHistoryCityClickListener(HistoryCityClickListener mHistoryCityClickListener) {
        this.mHistoryCityClickListener = mHistoryCityClickListener;
    }

    private class VH extends RecyclerView.ViewHolder {
        QGridView head_home_change_city_gridview;
        View showview;

        public VH(View itemView) {
            super(itemView);
            head_home_change_city_gridview = (QGridView) itemView.findViewById(R.id.item_header_city_gridview);
            showview = itemView.findViewById(R.id.showview);
        }
    }

    public interface HistoryCityClickListener {
        void onHistoryCityClick(int position);
    }

}

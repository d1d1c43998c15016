/*
 * Supplies the located-city header: one content view showing the current city name and a relocate
 * label. Taps on either are routed to an OnPlayClickListener. The city is set at construction and
 * replaced by updateData, which then calls notifyDataSetChanged. Each bind reads the stored city
 * to choose between the located state and the prompt to locate again.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.hot.R;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.widget.indexable.adapter.IndexableHeaderAdapter;

import java.util.List;

/**
 * 功能描述: 定位城市的头部内容
 */
public class CityLocationAdapter extends IndexableHeaderAdapter {

    private Context mcontext;
    private List<CityListEntity.CityDataBean.CityArrBean> mlist;
    /**
     * Must be non-null when bound, since its getCityCn value decides which state is shown.
     */
    private CityListEntity.CityDataBean.CityArrBean mcity;

    public interface OnPlayClickListener {
        /**
         * Receives the relocate label view itself, so the listener can change its text.
         */
        void onItemClick(TextView Textview);

        void onLocationClick();
    }

    private OnPlayClickListener onItemPlayClick;

    public CityLocationAdapter(Context context, String index, String indexTitle, List datas, CityListEntity.CityDataBean.CityArrBean city) {
        super(index, indexTitle, datas);
        mcontext = context;
        mlist = datas;
        mcity = city;
    }

    @Override
    public int getItemViewType() {
        // Fixed view type 2, distinct from the 3 used by CityHistoryAdapter.
        return 2;
    }

    public void updateData(final CityListEntity.CityDataBean.CityArrBean mcitys) {
        mcity = mcitys;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_city_location, parent, false);
        VH holder = new VH(view);
        return holder;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
        final VH vh = (VH) holder;
        // 判断定位信息是否为空如果为空则提示页面显示需重新定位
        if (TextUtils.isEmpty(mcity.getCityCn())) {
            vh.item_header_city_dw.setVisibility(View.GONE);
            vh.request_location.setText(mcontext.getResources().getString(R.string.no_location_agin));
        } else if ("null".equals(mcity.getCityCn())) {
            vh.item_header_city_dw.setVisibility(View.GONE);
            vh.request_location.setText(mcontext.getResources().getString(R.string.no_location_agin));
        } else {
            vh.item_header_city_dw.setVisibility(View.VISIBLE);
            vh.item_header_city_dw.setText(mcity.getCityCn());
            vh.request_location.setText(mcontext.getResources().getString(R.string.gps_location));
        }

        // Compares the label's current text against the literal "GPS定位". The relocate tap is wired
        // only when the text differs; when it matches, no listener is set in this bind.
        if (!"GPS定位".equals(vh.request_location.getText().toString())) {
            vh.request_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemPlayClick.onItemClick(vh.request_location);
                }
            });
        }

        // A tap on the city name goes to onLocationClick. onItemPlayClick must be set before
        // either tap, since neither handler checks it for null.
        vh.item_header_city_dw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemPlayClick.onLocationClick();
            }
        });
    }

    public void setOnItemPlayClick(OnPlayClickListener onItemPlayClick) {
        this.onItemPlayClick = onItemPlayClick;
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView item_header_city_dw;
        TextView request_location;

        public VH(View itemView) {
            super(itemView);
            item_header_city_dw = (TextView) itemView.findViewById(R.id.item_header_city_dw);
            request_location = (TextView) itemView.findViewById(R.id.request_location);
        }
    }
}

/*
 * Feeds a ListView with a numbered list of search strings. getView inflates item_hotsearch only
 * when no row can be reused, keeps the row's two TextViews in a ViewHolder stored as the view's
 * tag, then writes the rank and the string. A null list yields zero rows.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretia.hot.R;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
    private List<String> hotSearch;

    private Context mContext;

    public HotSearchAdapter(List<String> searchHistory, Context mContext) {
        this.hotSearch = searchHistory;
        this.mContext = mContext;
    }

    public List<String> getSearchHistory() {
        return hotSearch;
    }

    /**
     * Only swaps the reference, so the list is not redrawn until notifyDataSetChanged is called.
     */
    public void setSearchHistory(List<String> searchHistory) {
        this.hotSearch = searchHistory;
    }

    @Override
    public int getCount() {
        return hotSearch != null ? hotSearch.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hotSearch.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so one is inflated and its views are
        // looked up once; later bindings read the holder back from the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hotsearch,null);

            viewHolder.tv_hotSearchTag = (TextView) convertView.findViewById(R.id.tv_hotsearchTag);
            viewHolder.tv_hotSearch = (TextView) convertView.findViewById(R.id.tv_hotsearch);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Ranks are one-based, so position 0 shows "1.", and the string gets a leading space.
        viewHolder.tv_hotSearchTag.setText((position+1)+".");
        viewHolder.tv_hotSearch.setText(" "+hotSearch.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView tv_hotSearchTag;
        TextView tv_hotSearch;
    }
}

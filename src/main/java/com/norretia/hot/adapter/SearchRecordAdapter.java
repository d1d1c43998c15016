/*
 * Shows each saved search term as a tag cell. It reads the terms through HotSearchAdapter's
 * getSearchHistory and overrides only how a cell is drawn.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.hot.R;

import java.util.List;

/**
 * The grid of past searches: HotSearchAdapter's list handling, with each term shown as a plain
 * tag (no numbering).
 */
public class SearchRecordAdapter extends HotSearchAdapter {

    /**
     * Kept here for inflating the tag layout.
     */
    private final Context mContext;

    public SearchRecordAdapter(List<String> searchHistory, Context context) {
        super(searchHistory, context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tag;
        // A recycled cell is reused and only its text is reset. A new one is inflated without
        // being attached to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_search_record_item, parent, false);
        }
        tag = (TextView) convertView.findViewById(R.id.widget_search_record_tag);
        tag.setText(getSearchHistory().get(position));
        return convertView;
    }
}

/*
 * Feeds a grid with one image per URL in the given list, loading each through the app's image
 * helper into a recycled item view. CommnetListAdapter builds one of these per feedback entry for
 * its thumbnails.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;

import java.util.List;

public class GrideViewAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount and getItem read it without a check.
     */
    private List<String> mata;

    private LayoutInflater mInflater;
    private Context mcontext;

    public GrideViewAdapter(Context context, List<String> mdata) {
        mcontext = context;
        mata = mdata;
        mInflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getCount() {
        return mata.size();
    }

    @Override
    public Object getItem(int position) {
        return mata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalHolder firstHolder = null;

        // New views are inflated against parent without being attached to it. Reused views return
        // their holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_comment_list_01_view, parent, false);
            firstHolder = new NormalHolder(convertView);
            convertView.setTag(firstHolder);
        } else {
            firstHolder = (NormalHolder) convertView.getTag();
        }
        for (int i = 0; i < mata.size(); i++) {
            // Each item loads the URL at its own position into its image view.
            MyApplication.getGlideUtils().display(firstHolder.tv_plate_number, mata.get(position));
        }
        return convertView;
    }

    private class NormalHolder {
        ImageView tv_plate_number;

        NormalHolder(View view) {
            tv_plate_number =   view.findViewById(R.id.iv_img_01);

        }
    }

}

/*
 * Shows a fixed array of type labels as a single-choice list. The selected label is drawn white on
 * the enjoytype_select background, and the rest in dark text on enjoytype_noselect. The selection
 * is only an index stored by setSelection, and getView reads it each time a row is drawn.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretia.hot.R;

public class EnjoyTypeAdapter extends BaseAdapter {
    private String[] enjoyType;
    private Context mContext;
    /**
     * -1 means nothing is selected, since no position equals it.
     */
    private int clickTemp = -1;

    public EnjoyTypeAdapter(String[] enjoyType, Context mContext) {
        this.enjoyType = enjoyType;
        this.mContext = mContext;
    }

    //标识选择的Item
    public void setSelection(int position) {
        // Does not redraw by itself; the caller must call notifyDataSetChanged for the highlight
        // to move.
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return enjoyType == null ? 0 : enjoyType.length;
    }

    @Override
    public Object getItem(int position) {
        return enjoyType == null ? null : enjoyType[position];
    }

    @Override
    public long getItemId(int position) {
        return enjoyType == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a row is
        // inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enioytype, null);
            viewHolder.tv_enjoyType = (TextView) convertView.findViewById(R.id.tv_enjoyType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the color and the background, because a recycled row may still carry
        // the selected look from another position.
        if (clickTemp == position) {
            viewHolder.tv_enjoyType.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_enjoyType.setBackground(mContext.getResources().getDrawable(R.drawable.enjoytype_select));
        } else {
            viewHolder.tv_enjoyType.setTextColor(mContext.getResources().getColor(R.color.text_333));
            viewHolder.tv_enjoyType.setBackground(mContext.getResources().getDrawable(R.drawable.enjoytype_noselect));
        }
        viewHolder.tv_enjoyType.setText(enjoyType[position]);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_enjoyType;
    }
}

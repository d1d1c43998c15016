/*
 * Keeps header rows and letter-group rows in two lists and joins them into mItems, which every
 * position-based method and IndexableLayout read. setDatas and addHeaderAdapter both rebuild the
 * whole list and report a full change. View types route creation and binding: the two
 * EntityWrapper types go to the IndexableAdapter, and any other type goes to the header adapter
 * registered under it. Clicks are wired only for the two EntityWrapper types, and their positions
 * are converted before they reach the caller.
 */
package com.norretia.hot.widget.indexable;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.norretia.hot.widget.indexable.adapter.AbstractHeaderFooterAdapter;
import com.norretia.hot.widget.indexable.adapter.IndexableAdapter;
import com.norretia.hot.widget.indexable.entity.IndexableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView adapter behind IndexableLayout: the header rows (the header added last on top)
 * followed by the letter groups. Title rows are made by the IndexableAdapter, header rows by their
 * header adapter (found by view type), item rows by the IndexableAdapter.
 */
class RealAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<EntityWrapper> mHeaderItems = new ArrayList<>();
    private final ArrayList<EntityWrapper<T>> mDataItems = new ArrayList<>();
    private final ArrayList<EntityWrapper> mItems = new ArrayList<>();
    private final SparseArray<AbstractHeaderFooterAdapter> mHeaderAdapterMap = new SparseArray<>();
    private IndexableAdapter<T> mAdapter;

    void setIndexableAdapter(IndexableAdapter<T> adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    void addHeaderAdapter(AbstractHeaderFooterAdapter adapter) {
        // Copies the header's rows as they are now, at the front so the newest header sits on top;
        // getDatas also applies the header's view type to its content rows again.
        mHeaderItems.addAll(0, adapter.getDatas());
        // One adapter per view type; a later header with the same type replaces the earlier one in
        // this map.
        mHeaderAdapterMap.put(adapter.getItemViewType(), adapter);
        rebuild();
    }

    void setDatas(List<EntityWrapper<T>> datas) {
        mDataItems.clear();
        mDataItems.addAll(datas);
        rebuild();
    }

    private void rebuild() {
        mItems.clear();
        mItems.addAll(mHeaderItems);
        mItems.addAll(mDataItems);
        notifyDataSetChanged();
    }

    List<EntityWrapper> getItems() {
        return mItems;
    }

    int getHeaderCount() {
        return mHeaderItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == EntityWrapper.TYPE_TITLE) {
            holder = mAdapter.onCreateTitleViewHolder(parent);
        } else if (viewType == EntityWrapper.TYPE_CONTENT) {
            holder = mAdapter.onCreateContentViewHolder(parent);
        } else {
            // Header title rows have TYPE_TITLE and are created by the IndexableAdapter above, so
            // only header content rows reach this lookup.
            holder = mHeaderAdapterMap.get(viewType).onCreateContentViewHolder(parent);
        }
        // Header title rows share TYPE_TITLE and so get a listener too; onRowClick drops them
        // through isHeader.
        if (viewType == EntityWrapper.TYPE_TITLE || viewType == EntityWrapper.TYPE_CONTENT) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is created,
                    // because the holder is reused for other rows.
                    onRowClick(v, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void onRowClick(View v, int position) {
        // NO_POSITION arrives while the adapter is updating; the size check covers a list that has
        // shrunk since.
        if (position == RecyclerView.NO_POSITION || position >= mItems.size()) {
            return;
        }
        EntityWrapper wrapper = mItems.get(position);
        if (wrapper.isHeader()) {
            return;
        }
        if (wrapper.isTitle()) {
            if (mAdapter.getOnItemTitleClickListener() != null) {
                // The title listener gets the raw adapter position, header rows included.
                mAdapter.getOnItemTitleClickListener().onItemClick(v, position, wrapper.getIndexTitle());
            }
        } else if (mAdapter.getOnItemContentClickListener() != null) {
            // The content listener gets the position minus the header rows, which still counts
            // group title rows: with 2 header rows, the item at position 5 is reported as 3.
            mAdapter.getOnItemContentClickListener().onItemClick(v, wrapper.getOriginalPosition(),
                    position - mHeaderItems.size(), (T) wrapper.getData());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityWrapper wrapper = mItems.get(position);
        int viewType = wrapper.getItemType();
        if (viewType == EntityWrapper.TYPE_TITLE) {
            mAdapter.onBindTitleViewHolder(holder, wrapper.getIndexTitle());
        } else if (viewType == EntityWrapper.TYPE_CONTENT) {
            mAdapter.onBindContentViewHolder(holder, (T) wrapper.getData());
        } else {
            mHeaderAdapterMap.get(viewType).onBindContentViewHolder(holder, wrapper.getData());
        }
    }
}

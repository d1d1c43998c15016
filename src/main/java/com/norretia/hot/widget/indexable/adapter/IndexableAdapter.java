/*
 * Holds the caller's items and click listeners and reports events through DataObservable: setDatas
 * announces a first load, notifyDataSetChanged a change, and each listener setter its TYPE_CLICK
 * constant. IndexableLayout answers the first two by regrouping the items. RealAdapter calls the
 * four abstract methods to create and bind title and content rows, and it reads the listeners when
 * a row is clicked.
 */
package com.norretia.hot.widget.indexable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norretia.hot.widget.indexable.entity.IndexableEntity;
import com.norretia.hot.widget.indexable.observer.DataObservable;
import com.norretia.hot.widget.indexable.observer.DataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The list shown under letter groups: it makes and binds the group title rows (the index letter)
 * and the item rows; IndexableLayout sorts the items by the pinyin of getFieldIndexBy().
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    /**
     * Codes passed with notifySetListener to say which listener was set.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_CLICK_TITLE = 1;
    public static final int TYPE_CLICK_CONTENT = 2;

    private final DataObservable mDataSetObservable = new DataObservable();
    private List<T> mDatas = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;
    private OnItemTitleClickListener mTitleClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Sets the items (in any order) and shows them grouped by letter.
     */
    public void setDatas(List<T> datas) {
        // The list is kept as given, not copied, so later edits to it appear after
        // notifyDataSetChanged; null becomes an empty list.
        mDatas = datas != null ? datas : new ArrayList<T>();
        // No observer exists before the adapter is attached to IndexableLayout; setAdapter then
        // groups the items itself.
        mDataSetObservable.notifyInited();
    }

    public List<T> getItems() {
        return mDatas;
    }

    /**
     * Sorts and shows the current items again.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
        mDataSetObservable.notifySetListener(TYPE_CLICK_CONTENT);
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        mTitleClickListener = listener;
        mDataSetObservable.notifySetListener(TYPE_CLICK_TITLE);
    }

    public OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mContentClickListener;
    }

    public OnItemTitleClickListener getOnItemTitleClickListener() {
        return mTitleClickListener;
    }

    public void registerDataSetObserver(DataObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * originalPosition is the item's place in the list given to setDatas, currentPosition its place
     * among the sorted items.
     */
    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        /**
         * currentPosition here is the raw row position, with header rows counted.
         */
        void onItemClick(View v, int currentPosition, String indexTitle);
    }
}

/*
 * Builds at construction the wrapped rows that a header contributes: a TYPE_TITLE row when a title
 * is given, then one row of the subclass's view type per item. All these rows are marked as header
 * rows and carry the same index for the letter bar. RealAdapter takes the rows through getDatas
 * and creates and binds the content rows through the abstract methods, while observers registered
 * here are told of changes and additions.
 */
package com.norretia.hot.widget.indexable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norretia.hot.widget.indexable.EntityWrapper;
import com.norretia.hot.widget.indexable.observer.HeaderFooterDataObservable;
import com.norretia.hot.widget.indexable.observer.HeaderFooterDataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows placed outside the indexed list: an optional title row (when indexTitle is not null)
 * followed by one content row per item of datas. Each subclass gives its rows their own view type,
 * which must differ from every other header's.
 */
public abstract class AbstractHeaderFooterAdapter<T> {

    private final HeaderFooterDataObservable<EntityWrapper<T>> mDataSetObservable = new HeaderFooterDataObservable<>();
    protected ArrayList<EntityWrapper<T>> mEntityWrapperList = new ArrayList<>();
    private final String mIndex;
    private final String mIndexTitle;

    public AbstractHeaderFooterAdapter(String index, String indexTitle, List<T> datas) {
        mIndex = index;
        mIndexTitle = indexTitle;
        // A null title means no title row, so the header starts directly with its content rows.
        if (indexTitle != null) {
            EntityWrapper<T> title = new EntityWrapper<>(index, EntityWrapper.TYPE_TITLE);
            title.setIndexTitle(indexTitle);
            title.setHeader(true);
            mEntityWrapperList.add(title);
        }
        if (datas != null) {
            for (T data : datas) {
                mEntityWrapperList.add(wrap(data));
            }
        }
    }

    private EntityWrapper<T> wrap(T data) {
        // Called from the constructor, so getItemViewType can run before a subclass's own fields
        // are set; getDatas sets the type again on every content row.
        EntityWrapper<T> wrapper = new EntityWrapper<>(mIndex, getItemViewType());
        wrapper.setIndexTitle(mIndexTitle);
        wrapper.setData(data);
        wrapper.setHeader(true);
        return wrapper;
    }

    public String getIndex() {
        return mIndex;
    }

    public String getIndexTitle() {
        return mIndexTitle;
    }

    /**
     * The view type of this adapter's content rows.
     */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public ArrayList<EntityWrapper<T>> getDatas() {
        for (EntityWrapper<T> wrapper : mEntityWrapperList) {
            if (!wrapper.isTitle()) {
                wrapper.setItemType(getItemViewType());
            }
        }
        // Returns the live list, not a copy, after the view type pass.
        return mEntityWrapperList;
    }

    /**
     * Rebinds this adapter's rows.
     */
    public void notifyDataSetChanged() {
        // Only the observers' onChanged runs; the rows themselves are not rebuilt.
        mDataSetObservable.notifyChanged();
    }

    public void addData(T data) {
        int size = mEntityWrapperList.size();
        EntityWrapper<T> wrapper = wrap(data);
        mEntityWrapperList.add(wrapper);
        // Reports the previous last row, or null when the list was empty, together with the new
        // row.
        mDataSetObservable.notifyAdd(true, size > 0 ? mEntityWrapperList.get(size - 1) : null, wrapper);
    }

    public void registerDataSetObserver(HeaderFooterDataObserver<EntityWrapper<T>> observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(HeaderFooterDataObserver<EntityWrapper<T>> observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}

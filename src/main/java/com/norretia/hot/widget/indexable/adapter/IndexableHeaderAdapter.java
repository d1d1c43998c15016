/*
 * Adds no behaviour of its own: the constructor passes index, title and rows to
 * AbstractHeaderFooterAdapter unchanged, so headers are told apart from footers only by this type.
 */
package com.norretia.hot.widget.indexable.adapter;

import java.util.List;

/**
 * A header of the indexed list: its rows go above the letter groups, under the index given here
 * (which also shows in the index bar when not null), with a title row when indexTitle is not
 * null. A header added later goes above those added before.
 */
public abstract class IndexableHeaderAdapter<T> extends AbstractHeaderFooterAdapter<T> {

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
    }
}

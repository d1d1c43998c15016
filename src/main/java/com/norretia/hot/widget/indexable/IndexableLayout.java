/*
 * Stacks a RecyclerView, the IndexBar at its end edge and an optional centre overlay, and wires
 * them to the caller's adapters. Items from the IndexableAdapter go through transform into letter
 * groups, which RealAdapter places under the header rows. Every regrouping or header addition
 * rebuilds the bar's letters from those rows, so the bar matches the list. A bar touch finds the
 * first row carrying the touched letter and scrolls it to the top, and the overlay, if created,
 * shows that letter until the finger lifts.
 */
package com.norretia.hot.widget.indexable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norretia.hot.widget.indexable.adapter.IndexableAdapter;
import com.norretia.hot.widget.indexable.adapter.IndexableHeaderAdapter;
import com.norretia.hot.widget.indexable.entity.IndexableEntity;
import com.norretia.hot.widget.indexable.observer.DataObserver;
import com.norretia.hot.widget.indexable.observer.HeaderFooterDataObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list grouped under index letters (A to Z, then #) with header rows on top and a letter bar at
 * the side: touching a letter scrolls its group to the top and, with
 * {@link #setOverlayStyle_Center()}, shows the letter large in the middle. Items are grouped by
 * the pinyin initial of getFieldIndexBy().
 */
public class IndexableLayout extends FrameLayout {

    /** Group by the first letter; inside a group the items keep the order they were given in. */
    public static final int MODE_FAST = 0;
    /** Group by the first letter and sort inside a group by the initials of the whole name. */
    public static final int MODE_ALL_LETTERS = 1;

    private final RecyclerView mRecy;
    private final IndexBar mIndexBar;
    private TextView mCenterOverlay;
    private RecyclerView.LayoutManager mLayoutManager;
    private IndexableAdapter mIndexableAdapter;
    private final RealAdapter mRealAdapter = new RealAdapter();
    /**
     * Newest header first, the same order RealAdapter uses for their rows.
     */
    private final List<IndexableHeaderAdapter> mHeaderAdapters = new ArrayList<>();
    /**
     * Read by refresh on every regrouping, so a change takes effect only through a refresh.
     */
    private int mCompareMode = MODE_FAST;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecy = new RecyclerView(context);
        mRecy.setVerticalScrollBarEnabled(false);
        mRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(mRecy, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        // Added after the RecyclerView, so it draws over the list's rows at the end edge.
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        mIndexBar.setOnIndexTouchListener(new IndexBar.OnIndexTouchListener() {
            @Override
            public void onIndexTouch(int index, String letter) {
                // Runs on every DOWN and MOVE, so the list keeps following the finger even when
                // the letter does not change.
                scrollToIndex(letter);
                if (mCenterOverlay != null) {
                    mCenterOverlay.setText(letter);
                    mCenterOverlay.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onTouchEnd() {
                if (mCenterOverlay != null) {
                    mCenterOverlay.setVisibility(GONE);
                }
            }
        });
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // scrollToIndex reads mLayoutManager, so the field and the RecyclerView's manager must
        // stay the same object.
        mLayoutManager = layoutManager;
        mRecy.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecy;
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
        // With no adapter there is nothing to regroup, and refresh would dereference the null
        // adapter.
        if (mIndexableAdapter != null) {
            refresh();
        }
    }

    /**
     * Shows the touched letter in a large square in the middle of the list.
     */
    public void setOverlayStyle_Center() {
        // The overlay is built only once; later calls keep the existing view.
        if (mCenterOverlay != null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        mCenterOverlay = new TextView(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(8 * density);
        mCenterOverlay.setBackground(bg);
        mCenterOverlay.setTextColor(Color.WHITE);
        mCenterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mCenterOverlay.setGravity(Gravity.CENTER);
        mCenterOverlay.setVisibility(GONE);
        int size = (int) (70 * density);
        // Added last, so it draws above both the list and the bar.
        addView(mCenterOverlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    @SuppressWarnings("unchecked")
    public <T extends IndexableEntity> void setAdapter(final IndexableAdapter<T> adapter) {
        mIndexableAdapter = adapter;
        mRealAdapter.setIndexableAdapter(adapter);
        // setDatas and notifyDataSetChanged on the adapter both end in a full regroup through this
        // observer.
        adapter.registerDataSetObserver(new DataObserver() {
            @Override
            public void onInited() {
                refresh();
            }

            @Override
            public void onChanged() {
                refresh();
            }
        });
        mRecy.setAdapter(mRealAdapter);
        // Items that were set before the adapter was attached raised no event here, so they are
        // grouped now.
        if (!adapter.getItems().isEmpty()) {
            refresh();
        }
    }

    /**
     * Puts the header's rows above the list (above the headers added before) and its index, if
     * any, into the letter bar.
     */
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> adapter) {
        adapter.registerDataSetObserver(new HeaderFooterDataObserver<EntityWrapper<T>>() {
            @Override
            public void onChanged() {
                // Only rebinds the existing rows; it rebuilds neither the row list nor the letter
                // bar.
                mRealAdapter.notifyDataSetChanged();
            }
        });
        // Inserting at 0 matches RealAdapter, which also puts the newest header's rows first.
        mHeaderAdapters.add(0, adapter);
        mRealAdapter.addHeaderAdapter(adapter);
        // Header rows can carry an index, so the bar is rebuilt even though the letter groups did
        // not change.
        refreshIndexBar();
    }

    @SuppressWarnings("unchecked")
    private void refresh() {
        // transform also writes each item's pinyin initials back into the item itself.
        mRealAdapter.setDatas(transform(mIndexableAdapter.getItems(), mCompareMode));
        refreshIndexBar();
    }

    private void refreshIndexBar() {
        List<String> letters = new ArrayList<>();
        // Letters appear in row order, each only at its first occurrence: header indexes first,
        // then A to Z, then #. A header index equal to a group letter is listed once, at the
        // header's place.
        for (Object o : mRealAdapter.getItems()) {
            EntityWrapper wrapper = (EntityWrapper) o;
            String index = wrapper.getIndex();
            if (index != null && !letters.contains(index)) {
                letters.add(index);
            }
        }
        mIndexBar.setIndexList(letters);
    }

    private void scrollToIndex(String index) {
        List items = mRealAdapter.getItems();
        // A linear search for the first row with this index, so a header that shares a letter with
        // a group is the row scrolled to.
        for (int i = 0; i < items.size(); i++) {
            if (index.equals(((EntityWrapper) items.get(i)).getIndex())) {
                // Only LinearLayoutManager can place the row at the top edge; other managers only
                // bring it into view.
                if (mLayoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(i, 0);
                } else {
                    mLayoutManager.scrollToPosition(i);
                }
                return;
            }
        }
    }

    /**
     * Groups the items by the index letter of getFieldIndexBy(): a title row per letter, A to Z
     * and "#" last, each followed by its items. Sets each item's pinyin initials
     * (setFieldPinyinIndexBy) on the way.
     */
    public static <T extends IndexableEntity> List<EntityWrapper<T>> transform(List<T> datas, int compareMode) {
        // Natural string order, except that "#" sorts after every other key: the letters A, #, B
        // give the groups A, B, #.
        TreeMap<String, List<EntityWrapper<T>>> groups = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (a.equals(b)) {
                    return 0;
                }
                if (PinyinUtil.INDEX_SIGN.equals(a)) {
                    return 1;
                }
                if (PinyinUtil.INDEX_SIGN.equals(b)) {
                    return -1;
                }
                return a.compareTo(b);
            }
        });
        // For the items "北京", "Apple" and "3d" the letters are B, A and #, so the result is title
        // A, Apple, title B, 北京, title #, 3d, with original positions 1, 0 and 2.
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            String field = item.getFieldIndexBy();
            String pinyin = PinyinUtil.getInitials(field);
            item.setFieldPinyinIndexBy(pinyin);
            // getIndexLetter trims the field but getInitials above does not, so a field that
            // starts with a space keeps a leading '#' in its pinyin yet is grouped by its first
            // real character.
            String letter = PinyinUtil.getIndexLetter(field);
            EntityWrapper<T> wrapper = new EntityWrapper<>(letter, EntityWrapper.TYPE_CONTENT);
            wrapper.setIndexTitle(letter);
            wrapper.setPinyin(pinyin);
            wrapper.setData(item);
            wrapper.setOriginalPosition(i);
            List<EntityWrapper<T>> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            // Appending keeps each group in input order, which is the order MODE_FAST shows.
            group.add(wrapper);
        }
        List<EntityWrapper<T>> result = new ArrayList<>();
        for (Map.Entry<String, List<EntityWrapper<T>>> entry : groups.entrySet()) {
            List<EntityWrapper<T>> group = entry.getValue();
            if (compareMode == MODE_ALL_LETTERS) {
                // Collections.sort is stable, so items with equal initials keep their input order.
                Collections.sort(group, new Comparator<EntityWrapper<T>>() {
                    @Override
                    public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                        return a.getPinyin().compareTo(b.getPinyin());
                    }
                });
            }
            // A title row carries only its index and title; it has no data and keeps original
            // position -1.
            EntityWrapper<T> title = new EntityWrapper<>(entry.getKey(), EntityWrapper.TYPE_TITLE);
            title.setIndexTitle(entry.getKey());
            result.add(title);
            result.addAll(group);
        }
        return result;
    }
}
